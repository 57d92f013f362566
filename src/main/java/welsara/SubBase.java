package welsara;

/**
 * Empty subclass of ResourceBase that adds no members of its own.
 */
class SubBase extends ResourceBase {
}
