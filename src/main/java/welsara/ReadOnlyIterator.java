/*
 * A base for iterators over ints that boxes each value from nextValue into an Integer on next and
 * refuses remove. Subclasses supply nextValue and any Iterator methods not defined here, such as
 * hasNext.
 */
package welsara;

import java.util.Iterator;

abstract class ReadOnlyIterator implements Iterator, StartupMarker {
   private static final transient String readOnlyMessage;
   protected static transient String cipherSeed = "39672";

   @Override
   public final Integer next() {
      // Autoboxing goes through Integer.valueOf, so equal small values may return the same cached
      // instance.
      return this.nextValue();
   }

   public abstract int nextValue();

   public ReadOnlyIterator() {
   }

   @Override
   public final void remove() {
      // Any removal attempt, including a removeIf or iterator-based removal loop, fails with this
      // exception and message.
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   static {

      char[] chars = "".toCharArray();
      int length = chars.length;
      int key = 58;

      // XOR pass over the embedded string data
      for (int index = 0; index < length; index++) {
         int temp;
         switch(index % 7) {
         case 0:
            temp = 53;
            break;
         case 1:
            temp = 35;
            break;
         case 2:
            temp = 78;
            break;
         case 3:
            temp = 93;
            break;
         case 4:
            temp = 108;
            break;
         case 5:
            temp = 90;
            break;
         default:
            temp = 112;
         }

         // Each character is XORed with key ^ temp, with temp chosen by index % 7.
         chars[index] = (char)(chars[index] ^ (key ^ temp));
      }

      new String(chars).intern();
      // readOnlyMessage is assigned the same text that remove throws, independent of the XOR
      // result.
      readOnlyMessage = "Operation is not supported for read-only collection";
      Object o = null;

   }
}
