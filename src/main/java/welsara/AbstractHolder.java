package welsara;

/**
 * Base of the plain holder classes.
 */
class AbstractHolder {
}
