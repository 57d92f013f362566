package welsara;

/**
 * Opaque statement hook: no markers, so statements run directly.
 */
final class ConnectionHook {
   public static String[] getMarkers() {
      return new String[0];
   }

   public static void setMarkers(String... markers) {
   }
}
