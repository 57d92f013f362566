package welsara;

/**
 * Single-method interface whose check returns a boolean result on demand.
 */
interface Condition {
    boolean check();
}
