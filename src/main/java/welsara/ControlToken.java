package welsara;

/**
 * Opaque token; none is set.
 */
final class ControlToken {
   private ControlToken() {
   }

   static String current() {
      return null;
   }
}
