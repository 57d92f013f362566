package welsara;

/**
 * A value with a text form of its own.
 */
interface Displayable {
}
