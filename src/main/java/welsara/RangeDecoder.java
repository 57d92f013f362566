/*
 * Decodes bits with an adaptive binary range decoder: range and code hold the decoder interval,
 * subclasses refill it in prepareRange before each bit, and 11-bit probabilities stored in short
 * arrays adapt as bits are read. decodeBitTree and decodeReverseBitTree walk a probability tree to
 * build multi-bit symbols, and decodeDirectBits reads bits at a fixed half-and-half split.
 */
package welsara;

abstract class RangeDecoder extends FlagBits {
   protected transient int range = 0;
   protected transient int code = 0;
   private static final transient String emptyKey = "";

   public RangeDecoder() {
   }

   public abstract void prepareRange();

   public final int decodeBit(short[] probs, int index) {
      this.prepareRange();
      int status = FlagBits.getStatus();
      short prob = probs[index];
      // Splits the range in proportion to prob out of 2048, e.g. range 0x80000000 and prob 1024
      // give 0x40000000.
      int newBound = (this.range >>> 11) * prob;

      int bit;
      try {
         // flipping the sign bit turns the signed comparison into an unsigned one
         int unsignedCode = this.code ^ Integer.MIN_VALUE;
         if (status == 0) {
            bit = unsignedCode;
         } else if (unsignedCode < (newBound ^ Integer.MIN_VALUE)) {
            this.range = newBound;
            // A 0 bit raises prob by 1/32 of its gap to 2048, e.g. 1024 becomes 1056.
            probs[index] = (short)(prob + (2048 - prob >>> 5));
            bit = 0;
         } else {
            this.range -= newBound;
            this.code -= newBound;
            // A 1 bit lowers prob by 1/32 of itself, e.g. 1024 becomes 992.
            probs[index] = (short)(prob - (prob >>> 5));
            bit = 1;
         }
      } catch (RuntimeException e) {
         Diagnostics.report();
         throw rethrow(e);
      }

      try {
         if (FilterException.getCurrentMessage() == null) {
            ++status;
            FlagBits.setFlag(status);
         }

         return bit;
      } catch (RuntimeException e) {
         Diagnostics.report();
         throw rethrow(e);
      }
   }

   public final int decodeBitTree(short... probs) {
      int flag = FlagBits.getFlag();
      int m = 1;

      while(true) {
         // m starts at 1 and gains each decoded bit, so it names the tree node for the next bit;
         // once it reaches probs.length, subtracting the length drops the leading 1, e.g. 8
         // entries and bits 1,0,1 give m 13 and symbol 5.
         m = m << 1 | this.decodeBit(probs, m);
         int result = m;
         while(result >= probs.length) {
            result = m - probs.length;
            if (flag == 0) {
               return result;
            }
         }
      }
   }

   public final int decodeReverseBitTree(short... probs) {
      int flag = FlagBits.getFlag();
      int m = 1;
      int bitIndex = 0;
      int symbol = 0;

      while(true) {
         int bit = this.decodeBit(probs, m);
         m = m << 1 | bit;
         // Bits fill symbol lowest first while m still walks the tree, e.g. bits 1,1,0 give symbol
         // 3.
         symbol |= bit << bitIndex++;
         int result = m;
         while(result >= probs.length) {
            result = symbol;
            if (flag == 0) {
               return result;
            }
         }
      }
   }

   public final int decodeDirectBits(int numBits) {
      int flag = FlagBits.getFlag();
      int result = 0;

      while(true) {
         this.prepareRange();
         // Each direct bit halves the range; t is 1 when code is below the half, so the bit is 1 -
         // t and the half is taken from code only when t is 0.
         this.range >>>= 1;
         int t = this.code - this.range >>> 31;
         this.code -= this.range & t - 1;
         result = result << 1 | 1 - t;
         --numBits;
         int remaining = numBits;
         while(remaining == 0) {
            remaining = result;
            if (flag == 0) {
               if (flag != 0) {
                  FilterException.setCurrentMessage("");
               }

               return remaining;
            }
         }
      }
   }

   private static final RuntimeException rethrow(RuntimeException e) {
      return e;
   }
}
