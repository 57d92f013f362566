/*
 * Invocable whose get method returns one untyped Object result.
 */
package welsara;

interface Lookup extends Invocable {
     Object get();
}
