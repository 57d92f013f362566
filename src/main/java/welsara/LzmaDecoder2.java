/*
 * Decodes an LZMA-style stream: bits from a RangeDecoder choose, at each output position, between
 * a literal and a copy of earlier output into the LzOutWindow. decodeMatch and decodeRep share the
 * inherited state, probabilities and four-entry reps history. reset must clear the base model and
 * all three sub-decoders together.
 */
package welsara;

final class LzmaDecoder2 extends LzmaDecoderModel {
   private final transient LzOutWindow client;
   private final transient OffsetCalculator matchLenDecoder;
   private final transient TreeBranch literalDecoder;
   private final transient OffsetCalculator repLenDecoder;
   private final transient RangeDecoder buffer;
   private static transient int mode;

   public LzmaDecoder2(LzOutWindow output, RangeDecoder input, int lc, int lp, int pb) {
      super(pb);
      this.matchLenDecoder = new OffsetCalculator(this);
      this.repLenDecoder = new OffsetCalculator(this);
      this.client = output;
      this.buffer = input;
      this.literalDecoder = new TreeBranch(this, lc, lp);
      // Called last, once every sub-decoder exists, since reset touches them all.
      this.reset();
   }

   @Override
   public final void reset() {
      super.reset();
      this.literalDecoder.reset();
      this.matchLenDecoder.reset();
      this.repLenDecoder.reset();
   }

   public final void decode() {
      this.client.flushPending();

      while (this.client.hasRemaining()) {
         int posState = this.client.getWritePos() & this.posMask;
         if (this.buffer.decodeBit(this.isMatch[this.state.get()], posState) == 0) {
            // literal
            this.literalDecoder.decode();
         } else {
            // After a match bit, a second bit chooses a fresh distance or a reused one, and both
            // paths leave the distance to copy in reps[0].
            int len = this.buffer.decodeBit(this.isRep, this.state.get()) == 0
                  ? this.decodeMatch(posState)
                  : this.decodeRep(posState);
            this.client.copyMatch(this.reps[0], len);
         }
      }

      this.buffer.prepareRange();
   }

   private final int decodeMatch(int posState) {
      this.state.updateMatch();
      // Shifting the history first frees reps[0] for the new distance and drops the oldest entry.
      this.reps[3] = this.reps[2];
      this.reps[2] = this.reps[1];
      this.reps[1] = this.reps[0];
      int len = this.matchLenDecoder.decodeLength(posState);
      int slot = this.buffer.decodeBitTree(this.posSlot[updateState(len)]);
      if (slot < 4) {
         this.reps[0] = slot;
         return len;
      }

      // For slot 4 and up, the distance is a 2 or 3 prefix shifted left by bits; slot 9 gives bits
      // 3 and base 24, with the low bits read from posDecoders[5].
      int bits = (slot >> 1) - 1;
      this.reps[0] = (2 | slot & 1) << bits;
      if (slot < 14) {
         this.reps[0] |= this.buffer.decodeReverseBitTree(this.posDecoders[slot - 4]);
         return len;
      }

      // From slot 14 up, bits-4 direct bits come first, then the four low bits from the align
      // tree.
      this.reps[0] |= this.buffer.decodeDirectBits(bits - 4) << 4;
      this.reps[0] |= this.buffer.decodeReverseBitTree(this.align);
      return len;
   }

   private final int decodeRep(int posState) {
      // With G0 clear, the distance stays reps[0], and a clear long bit then means a one-byte copy
      // with no length decoded.
      if (this.buffer.decodeBit(this.isRepG0, this.state.get()) == 0) {
         if (this.buffer.decodeBit(this.isRep0Long[this.state.get()], posState) == 0) {
            // single-byte repeat of the last distance
            this.state.updateShortRep();
            return 1;
         }
      } else {
         // Otherwise the chosen older distance moves to the front and the entries above it shift
         // down one place.
         int dist;
         if (this.buffer.decodeBit(this.isRepG1, this.state.get()) == 0) {
            dist = this.reps[1];
         } else {
            if (this.buffer.decodeBit(this.isRepG2, this.state.get()) == 0) {
               dist = this.reps[2];
            } else {
               dist = this.reps[3];
               this.reps[3] = this.reps[2];
            }

            this.reps[2] = this.reps[1];
         }

         this.reps[1] = this.reps[0];
         this.reps[0] = dist;
      }

      this.state.updateLongRep();
      return this.repLenDecoder.decodeLength(posState);
   }

   static final LzOutWindow getWindow(LzmaDecoder2 decoder) {
      return decoder.client;
   }

   static final RangeDecoder getRangeCoder(LzmaDecoder2 decoder) {
      return decoder.buffer;
   }

   public static final void setMode(int mode) {
      LzmaDecoder2.mode = mode;
   }

   public static final int getMode() {
      return mode;
   }

   public static final int getFlagBits() {
      // Yields 64 only while mode is 0.
      return getMode() == 0 ? 64 : 0;
   }

   static {
      if (getMode() != 0) {
         setMode(54);
      }
   }
}
