package welsara;

import java.util.Collections;
import java.util.List;

class CollectionSorter extends CollectionSupport {
   protected static transient String cipherSeed = "";

   public static final void sortList(List target) {
      List content = target;
      if (ArgumentHolder.getArguments() != null || content.size() > 1) {
         Collections.sort(content);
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
