/*
 * Static holder for an initialization flag, a ByteWriter instance and a shared LOCK whose injector
 * QueryHelper uses to look up DatabaseAccess.
 */
package welsara;

final class PluginHolder {
   public static final boolean isInitialized() {
      return initialized;
   }

   public static final void setInitialized(boolean value) {
      initialized = value;
   }

   public static final ByteWriter getInstance() {
      ByteWriter current = instance;
      if (current == null) {
         // reports that the instance was never set
         Comparisons.check("");
      }

      // setInstance must be called before this, or the empty-instance branch above runs first.
      return current;
   }

   public static final void setInstance(ByteWriter value) {
      instance = value;
   }

   private static boolean initialized;
   protected static ByteWriter instance;
   protected static final ConfigHolder2 LOCK = new ConfigHolder2(null);
}
