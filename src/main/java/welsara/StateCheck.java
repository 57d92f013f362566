package welsara;

/**
 * Opaque check of the Bukkit side: check() is false, and current.server(host) is the Bukkit plug-in.
 */
final class StateCheck {
   static final StateCheck current = new StateCheck();

   private StateCheck() {
   }

   static boolean check() {
      return false;
   }

   Clock server(ByteWriter host) {
      return (Clock)host;
   }
}
