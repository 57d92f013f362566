package welsara;

/**
 * Opaque status; none is set.
 */
final class StatusHolder {
   private StatusHolder() {
   }

   static String getStatus() {
      return null;
   }
}
