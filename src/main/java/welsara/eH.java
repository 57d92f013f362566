package welsara;

abstract class eH implements Flagged {


   @Override
   public final boolean isReady() {
      return true;
   }

   @Override
   public final boolean isClosed() {
      return false;
   }

   @Override
   public final boolean canSeek() {
      return true;
   }

   static {
      // Spins forever if the class was renamed.
      while(eH.class.getName().length() << 13 != 90112) {
         ;
      }

      while(eH.class.getSimpleName().length() != 2) {
         ;
      }

   }
}
