/*
 * Orders two Comparable values so that null sorts before any non-null value and identical
 * references compare equal, then defers to compareTo; FlagHolder decides per call whether those
 * preliminary checks run.
 */
package welsara;

class NullSafeComparisons {
    protected static transient String marker = "121771";
    protected static transient String secondMarker = "158276";

    public static final int compareNullSafe(Comparable c1, Comparable c2) {
        boolean flag = FlagHolder.isEnabled();
        try {
            // With the flag set, the identity and null checks are skipped.
            if (!flag) {
                // Identical references, including two nulls, return 0 here before either null
                // check is reached.
                if (c1 == c2) return 0;
                if (c1 == null) return -1;
                if (c2 == null) return 1;
            }
        } catch (DecodeException e) {
            ExceptionHook.onCatch();
            ExceptionHook.onCatch();
            throw propagate(e);
        }
        return c1.compareTo(c2);
    }

    private static final DecodeException propagate(DecodeException e) {
        return e;
    }
}
