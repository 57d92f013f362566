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
      while(ServiceAccessor.class.getName().charAt(1) != 105) {
         ;
      }

      Object o = null;

      while(ServiceAccessor.class.getName().length() << 6 != 704) {
         ;
      }

   }
}
