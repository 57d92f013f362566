package welsara;

/**
 * Opaque server name of the join check; "" takes the normal path.
 */
final class ServerInfo2 {
   private ServerInfo2() {
   }

   public static String getName() {
      return "";
   }
}
