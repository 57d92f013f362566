package welsara;

/**
 * A function object.
 */
interface Invocable {
}
