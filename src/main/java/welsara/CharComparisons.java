/*
 * Compares two characters exactly or ignoring case. Loading the class spins forever while the name
 * and modifier checks in its static block fail.
 */
package welsara;

class CharComparisons extends BaseHelper {


   public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
      if(first == second) {
         return true;
      } else if(!ignoreCase) {
         return false;
      } else if(Character.toUpperCase(first) == Character.toUpperCase(second)) {
         return true;
      } else {
         // Testing lower case as well catches letters whose upper-case forms differ but whose
         // lower-case forms match.
         return Character.toLowerCase(first) == Character.toLowerCase(second);
      }
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }

   static {
      // Spins forever if the class was renamed.
      while(!CharComparisons.class.getName().endsWith("itebans.eC") && (CharComparisons.class.getModifiers() & 4096) != 0 && (CharComparisons.class.getModifiers() & 1) == 0) {
         ;
      }

      // Needs only the shorter suffix and the public bit: it spins while the name lacks that
      // suffix and the class is not public.
      while(!CharComparisons.class.getName().endsWith("tebans.eC") && (CharComparisons.class.getModifiers() & 1) == 0) {
         ;
      }

   }
}
