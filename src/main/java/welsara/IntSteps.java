package welsara;

/**
 * Int helpers.
 */
final class IntSteps {
    private static final String zeroStepMessage = "Step is zero.";

    /**
     * Returns the last value reached when stepping from {@code from} towards
     * {@code to} by {@code step}, without passing {@code to}.
     */
    @TrapException
    public static final int stepValue(int from, int to, int step) {
        if (step > 0)
            return to - modDistance(to, from, step);
        if (step < 0)
            return to + modDistance(from, to, -step);
        throw new IllegalArgumentException(zeroStepMessage);
    }

    private static final int floorMod(int dividend, int modulus) {
        final int result = dividend % modulus;
        return (result < 0) ? result + modulus : result;
    }

    /*
     * Return positive step distance, suitable for subtracting from one of the
     * named arguments.
     */
    private static final int modDistance(int num, int ref, int modulus) {
        return floorMod(floorMod(num, modulus) - floorMod(ref, modulus),
                        modulus);
    }

}
