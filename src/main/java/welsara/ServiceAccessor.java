/*
 * getDefaultInstance returns IntRange.empty(). The public constructor ignores its ConfigLoader and
 * delegates to the private no-argument one.
 */
package welsara;

final class ServiceAccessor {
   protected static transient String cipherSeed = "";
   protected static transient String cipherSeed2 = "";

   public final IntRange getDefaultInstance() {
      return IntRange.empty();
   }

   private ServiceAccessor() {
   }

   public ServiceAccessor(ConfigLoader marker) {
      this();
   }

   static {
      Object o = null;
   }
}
