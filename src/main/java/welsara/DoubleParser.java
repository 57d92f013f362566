package welsara;

/**
 * Parses a string to Double only when it matches NumberPattern.regex and returns null otherwise.
 */
class DoubleParser extends AppendableWriter {
    @Since(version = "1.1")
    public static final Double parseDouble(final String s) {
        Double result;
        try {
            result = NumberPattern.regex.matches((CharSequence) s) ? Double.valueOf(Double.parseDouble(s)) : null;
        } catch (final NumberFormatException e) {
            result = null;
        }
        return result;
    }
}
