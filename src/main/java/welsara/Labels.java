/*
 * Supplies a delimiter character and a label string, each fetched from AsyncTaskRunner on every
 * call.
 */
package welsara;

final class Labels {
    public final char getDelimiter() {
        return AsyncTaskRunner.getZeroWidthChar();
    }

    public final String getLabel() {
        return AsyncTaskRunner.getZeroWidthString();
    }

    private Labels() {
    }

    /**
     * Delegates to the private constructor; the marker argument is not used.
     */
    public Labels(ConstructorMarker marker) {
        this();
    }
}
