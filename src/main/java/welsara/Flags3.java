package welsara;

/**
 * Opaque flag of the chat listener; null takes the normal path.
 */
final class Flags3 {
   private Flags3() {
   }

   public static String getFlag() {
      return null;
   }
}
