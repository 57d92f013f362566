/*
 * BaseHolder subclasses ListSerializer and adds no members of its own.
 */
package welsara;

class BaseHolder extends ListSerializer {
}
