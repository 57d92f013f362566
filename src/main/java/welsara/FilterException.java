/*
 * Checked I/O exception for filter errors that also carries one static tag string, shared by every
 * instance and subclass.
 */
package welsara;

import java.io.IOException;

public class FilterException extends IOException {
	private static final long serialVersionUID = 3L;
    private static String tag;
    static {
        // A default tag is set only when none was set before class initialization finished.
        if (FilterException.getTag() == null) {
            setTag("atlfL");
        }
    }
    public FilterException() {
        super();
    }
    public FilterException(String s) {
        super(s);
    }
    public static final void setTag(String s) { tag = s; }
    public static final String getTag() { return tag; }
}
