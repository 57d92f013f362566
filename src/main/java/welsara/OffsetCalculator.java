/*
 * Decodes a length through the host's range coder. A first choice bit selects the low tree, and a
 * second choice bit selects between the mid and high trees. Each tree result is raised by a fixed
 * base, and any coder failure is reported to ErrorTrap and rethrown.
 */
package welsara;

final class OffsetCalculator extends LengthCoder
{
   protected final transient LzmaDecoder2 host;
   OffsetCalculator(LzmaDecoder2 host)
   {
      super(host);
      this.host = host;
   }
   
   protected static transient String tag
      = "81430";
   protected static transient String tag2
      = "";
   
   // results start at 2, 2 + 8 and 2 + 8 + 8 for the low, mid and high coders
   final int decodeLength(int index)
   {
      final int state = LzmaDecoder2.state();
      int bit;
      try
      {
         bit = LzmaDecoder2.getRangeCoder(this.host).decodeBit(this.choice, 0);
      }
      catch (RuntimeException e)
      {
         ErrorTrap.report();
         ErrorTrap.report();
         throw e;
      }
      if (state != 0)
      {
         if (bit == 0)
         {
            try
            {
               return LzmaDecoder2.getRangeCoder(this.host).decodeTree(this.lowCoders[index]) + 2;
            }
            catch (RuntimeException e)
            {
               ErrorTrap.report();
               throw e;
            }
         }
         bit = LzmaDecoder2.getRangeCoder(this.host).decodeBit(this.choice, 1);
      }
      // When the decoder state is zero, only the first choice bit is decoded, and it is returned
      // as the result, 0 or 1, with no tree read.
      if (state == 0)
      {
         return bit;
      }
      if (bit == 0)
      {
         try
         {
            return LzmaDecoder2.getRangeCoder(this.host).decodeTree(this.midCoders[index]) + 2 + 8;
         }
         catch (RuntimeException e)
         {
            ErrorTrap.report();
            throw e;
         }
      }
      // Reached only when both choice bits are 1; the high coder ignores index, so a tree value of
      // 5 gives 5 + 18 = 23.
      bit = LzmaDecoder2.getRangeCoder(this.host).decodeTree(this.highCoder) + 2 + 8 + 8;
      return bit;
   }
   
}
