/*
 * Empty subclass of AbstractConfig that adds no members of its own.
 */
package welsara;

class CacheBase extends AbstractConfig {
}
