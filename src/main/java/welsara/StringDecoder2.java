/*
 * At class load, sets flag to 58, creates a shared ProxyHelper, and enables ProxyAccess only when
 * the proxy's LoginEvent has getCancelReasonComponents.
 */
package welsara;

@Variant(1)
final class StringDecoder2 {
   protected static final transient ProxyHelper instance;
   private static transient int flag;
   protected static transient String scratch = "";

   static {
      try {
         setFlag(58);
         instance = new ProxyHelper(null);
         boolean hasComponentReasons;
         // Detects whether the proxy's LoginEvent offers component-based cancel reasons
         try {
            // A missing LoginEvent class is not caught here; it reaches the outer catch and is
            // rethrown.
            Class.forName("net.md_5.bungee.api.event.LoginEvent").getMethod("getCancelReasonComponents");
            hasComponentReasons = true;
         } catch (NoSuchMethodException e) {
            hasComponentReasons = false;
         }

         ProxyAccess.setEnabled(hasComponentReasons);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public static final void setFlag(int flag) {
      StringDecoder2.flag = flag;
   }

   public static final int getFlag() {
      return flag;
   }

   /**
    * Static setup sets flag to 58, so this gives 0 unless flag is later set back to 0.
    */
   public static final int getFlagBits() {
      return getFlag() == 0 ? 63 : 0;
   }

   /**
    * Rethrows any Throwable, checked ones too, unwrapped; the return type lets callers write
    * throw.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
