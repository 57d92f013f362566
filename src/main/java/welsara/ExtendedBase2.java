package welsara;

/**
 * Empty subclass of ConfigBase that adds no members of its own.
 */
class ExtendedBase2 extends ConfigBase {
}
