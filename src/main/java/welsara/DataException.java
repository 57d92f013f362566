/*
 * A checked exception type with no constructors or methods beyond the defaults.
 */
package welsara;

final class DataException extends Exception {
   private static final long serialVersion = 1L;
}
