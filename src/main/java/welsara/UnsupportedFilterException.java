/*
 * FilterException for unsupported filter options that also holds one static int array;
 * AbstractFilterCoder reads it to decide which filter ids count as simple.
 */
package welsara;

public final class UnsupportedFilterException extends FilterException {
	private static final long serialVersionUID2 = 3L;
    /**
     * Stays null until setProperties is called; the static initializer replaces it only if it is
     * already non-null.
     */
    private static int[] properties;
    static {
        if (UnsupportedFilterException.getProperties() != null) {
            setProperties(new int[2]);
        }
    }
    public UnsupportedFilterException() {
        super();
    }
    public UnsupportedFilterException(String s) {
        super(s);
    }
    /**
     * Stores the varargs array itself, so later changes to that array show through getProperties.
     */
    public static final void setProperties(int... i) { properties = i; }
    public static final int[] getProperties() { return properties; }
}
