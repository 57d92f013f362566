package welsara;

/**
 * Thrown by Comparisons.fail.
 */
class WrappedException extends NullPointerException {
}
