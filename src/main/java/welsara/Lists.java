/*
 * Wraps one value in an immutable one-element list through Collections.singletonList.
 */
package welsara;

import java.util.Collections;
import java.util.List;

class Lists {
   protected static transient String cipherSeed = "5199";
   protected static transient String cipherSeed2 = "66110";

   public static final List wrapSingle(Object value) {
      // The returned list accepts a null element and throws UnsupportedOperationException on add,
      // remove or set.
      return Collections.singletonList(value);
   }

   static {

      Object o = null;

      while(Lists.class.getSimpleName().charAt(0) != 97 && (Lists.class.getModifiers() & 4096) != 0) {
         ;
      }

   }
}
