/*
 * Turns the single LZMA2 property byte into a dictionary size. That size goes to LzmaDecoder
 * twice: once for the memory estimate and once to wrap an input stream. The constructor rejects
 * property bytes it cannot use with UnsupportedFilterException. newDecoder reuses the same size on
 * every call.
 */
package welsara;

import java.io.InputStream;

final class Lzma2FilterDecoder extends Lzma2Coder implements StreamFactory {
   private transient int dictSize;
   private static final transient String unsupportedMessage;


   Lzma2FilterDecoder(byte... props) throws UnsupportedFilterException {
      int[] flags = UnsupportedFilterException.getProperties();
      try {
         // Without the property table, exactly one byte is required and its value must be at most
         // 37. Byte 37 gives 3<<29 = 1610612736 below, while byte 38 would give 2<<30, which
         // overflows an int.
         if(flags != null ? props.length > 1 : props.length != 1 || (props[0] & 255) > 37) {
            throw new UnsupportedFilterException(unsupportedMessage);
         }
      } catch (RuntimeException e) {
         ExceptionHook.onRethrow();
         throw passThrough(e);
      }

      // The low bit picks a base of 2 or 3, and the remaining bits plus 11 form the shift. Byte 0
      // gives 2<<11 = 4096, byte 1 gives 3<<11 = 6144, and byte 2 gives 2<<12 = 8192.
      this.dictSize = 2 | props[0] & 1;
      this.dictSize <<= (props[0] >>> 1) + 11;
   }

   @Override
   public final int getDictSize() {
      // Despite the name, this returns the decoder's memory usage for the dictionary, not the
      // dictionary size itself.
      return LzmaDecoder.getMemoryUsage(this.dictSize);
   }

   @Override
   public final InputStream newDecoder(InputStream stream) {
      return new LzmaDecoder(stream, this.dictSize);
   }

   private static final RuntimeException passThrough(RuntimeException e) {
      return e;
   }

   static {
      // Spins forever if the class was renamed.
      while(!Lzma2FilterDecoder.class.getName().equals("welsara.Lzma2FilterDecoder") && (Lzma2FilterDecoder.class.getModifiers() & 4096) != 0 && (Lzma2FilterDecoder.class.getModifiers() & 1) == 0) {
         ;
      }

      // Decoding pass over an empty string; the result is unused.
      char[] chars = "".toCharArray();
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 7) {
         case 0:
            key = 54;
            break;
         case 1:
            key = 63;
            break;
         case 2:
            key = 19;
            break;
         case 3:
            key = 5;
            break;
         case 4:
            key = 44;
            break;
         case 5:
            key = 123;
            break;
         default:
            key = 11;
         }

         chars[i] = (char)(chars[i] ^ (16 ^ key));
      }

      new String(chars).intern();
      unsupportedMessage = "Unsupported LZMA2 properties";

      while(!Lzma2FilterDecoder.class.getName().equals("welsara.Lzma2FilterDecoder")) {
         ;
      }

   }
}
