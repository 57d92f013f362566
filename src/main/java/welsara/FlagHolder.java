/*
 * Holds one process-wide boolean flag behind static setters and getters; isDisabled returns its
 * negation and get always returns null.
 */
package welsara;

final class FlagHolder extends CacheBase
{
    /**
     * Starts false, the Java default, until setEnabled is called.
     */
    private static transient boolean enabled;
    protected static transient String constantA = "21808";
    protected static transient String constantB = "";
    protected static transient String constantC = "17903";

    static {
        if (FlagHolder.isEnabled())
        {
            FlagHolder.setEnabled(true);
        }
    }

    public static final void setEnabled(boolean enabled)
    {
        FlagHolder.enabled = enabled;
    }

    public static final boolean isEnabled()
    {
        return enabled;
    }

    public static final boolean isDisabled()
    {
        return !FlagHolder.isEnabled();
    }

    public static final Object get()
    {
        return null;
    }
}
