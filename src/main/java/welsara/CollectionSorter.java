/*
 * Sorts a list in place with Collections.sort, skipping lists of size zero or one unless
 * ArgumentHolder.getArguments() returns non-null.
 */
package welsara;

import java.util.Collections;
import java.util.List;

class CollectionSorter extends CollectionSupport {
   protected static transient String cipherSeed = "";

   public static final void sortList(List target) {
      if (ArgumentHolder.getArguments() != null || target.size() > 1) {
         // Elements must be mutually Comparable, or Collections.sort throws ClassCastException.
         Collections.sort(target);
      }

   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }

   static {
      while(!CollectionSorter.class.getName().startsWith("")) {
         ;
      }

      Object o = null;

   }
}
