package welsara;

/**
 * Final class with no members beyond the implicit default constructor.
 */
final class StaticGuard {
}
