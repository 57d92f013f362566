/*
 * A final MarkerSubclass subtype that adds no fields or methods.
 */
package welsara;

final class BaseTask extends MarkerSubclass {
}
