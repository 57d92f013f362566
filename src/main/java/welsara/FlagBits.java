/*
 * Holds a shared static int flag with a setter and a getter, a helper that fills short arrays with
 * 1024, and getStatus, which maps the flag to a status code.
 */
package welsara;

import java.util.Arrays;

abstract class FlagBits {
    private static transient int flag;

    static {
        if (getFlag() != 0) {
            setFlag(42);
        }
    }

    public FlagBits() {
    }

    public static final void fillDefault(final short... array) {
        Arrays.fill(array, (short) 1024);
    }

    public static final void setFlag(final int flag) {
        FlagBits.flag = flag;
    }

    public static final int getFlag() {
        return FlagBits.flag;
    }

    public static final int getStatus() {
        // A zero flag yields 79, and any nonzero flag yields 0; for example, after setFlag(42) the
        // result is 0.
        if (getFlag() == 0) {
            return 79;
        }
        return 0;
    }

    private static final RuntimeException unwrap(final RuntimeException ex) {
        return ex;
    }
}
