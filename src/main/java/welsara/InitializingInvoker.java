/*
 * Adds a two-argument apply callback returning Object to Invocable.
 */
package welsara;

interface InitializingInvoker extends Invocable {
   Object apply(Object first, Object second);
}
