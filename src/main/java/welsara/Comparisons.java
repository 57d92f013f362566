/*
 * Static helpers: a null-safe equality test and two methods that always throw,
 * IllegalStateException with a message or WrappedException with none.
 */
package welsara;

import java.util.Objects;

/**
 * Equality and failure helpers.
 */
final class Comparisons {
   private Comparisons() {
   }

   public static boolean areEqual(Object a, Object b) {
      return Objects.equals(a, b);
   }

   public static void check(String message) {
      throw new IllegalStateException(message);
   }

   public static void fail() {
      throw new WrappedException();
   }
}
