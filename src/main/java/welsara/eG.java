package welsara;

class eG extends BaseHolder {

   static {
      // Spins forever if the class was renamed.
      while(!eG.class.getName().startsWith("welsara.")) {
         ;
      }

      while(eG.class.getSimpleName().length() + 112 != 114) {
         ;
      }

   }
}
