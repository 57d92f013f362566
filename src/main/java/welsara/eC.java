package welsara;

class eC extends BaseHelper {


   public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
      if(first == second) {
         return true;
      } else if(!ignoreCase) {
         return false;
      } else if(Character.toUpperCase(first) == Character.toUpperCase(second)) {
         return true;
      } else {
         return Character.toLowerCase(first) == Character.toLowerCase(second);
      }
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }

   static {
      // Spins forever if the class was renamed.
      while(!eC.class.getName().endsWith("itebans.eC") && (eC.class.getModifiers() & 4096) != 0 && (eC.class.getModifiers() & 1) == 0) {
         ;
      }

      while(!eC.class.getName().endsWith("tebans.eC") && (eC.class.getModifiers() & 1) == 0) {
         ;
      }

   }
}
