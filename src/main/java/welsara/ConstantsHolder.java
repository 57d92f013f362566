package welsara;

/**
 * Empty class with no members beyond the implicit default constructor.
 */
class ConstantsHolder {
}
