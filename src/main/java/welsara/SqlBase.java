package welsara;

/**
 * Empty subclass of SqlRoot that adds no members of its own.
 */
class SqlBase extends SqlRoot {
}
