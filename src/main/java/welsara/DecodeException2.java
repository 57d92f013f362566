package welsara;

/**
 * Unchecked RuntimeException subclass that adds no fields, constructors or methods.
 */
public final class DecodeException2 extends RuntimeException {
}
