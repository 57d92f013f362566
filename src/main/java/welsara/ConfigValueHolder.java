/*
 * Holds one process-wide string in a static field, set to the empty string at class load if it is
 * still null, and offers an array membership test.
 */
package welsara;

final class ConfigValueHolder extends AbstractHolder
{
    private static transient String value;
    protected static transient String emptyString = "";

    static {
        if (ConfigValueHolder.getValue() == null)
        {
            ConfigValueHolder.setValue("");
        }
    }

    public static final void setValue(String value)
    {
        ConfigValueHolder.value = value;
    }

    public static final String getValue()
    {
        return value;
    }

    public static final boolean contains(Object[] array, Object value)
    {
        // Compares with equals, so a null value matches a null element, and a null array throws
        // NullPointerException.
        return java.util.Arrays.asList(array).contains(value);
    }
}
