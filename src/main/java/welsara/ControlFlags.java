package welsara;

/**
 * Opaque flags; none are set.
 */
final class ControlFlags {
   private ControlFlags() {
   }

   static String[] current() {
      return null;
   }
}
