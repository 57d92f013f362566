package welsara;

/**
 * Flow flag read after a settings file is written.
 */
final class FlowGuard {
   private FlowGuard() {
   }

   public static int getGuard() {
      return 0;
   }
}
