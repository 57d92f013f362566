/*
 * Appends a value to an Appendable, using the callback's converted result, a direct CharSequence,
 * a single char, or String.valueOf text.
 */
package welsara;

import java.io.IOException;

class AppendableWriter extends SubBase
{
    protected static transient String emptyString = "";

    public static final void appendTo(Appendable appendable, Object value, Task callback) throws IOException {
        if (callback != null) {
            appendable.append((CharSequence) callback.convert(value));
            return;
        }
        boolean b;
        if (value != null) {
            b = (value instanceof CharSequence);
        } else {
            // A null value takes the CharSequence path, and Appendable then writes the four
            // characters null.
            b = true;
        }
        if (b) {
            appendable.append((CharSequence) value);
            return;
        }
        if (value instanceof Character) {
            appendable.append(((Character) value).charValue());
            return;
        }
        appendable.append(String.valueOf(value));
    }
}
