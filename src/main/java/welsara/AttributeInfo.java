/*
 * Keeps running size totals for a series of entries and derives padded and total byte lengths from
 * them. Each accumulate call adds one entry and then checks the totals. It throws the owner
 * exception given at construction if MarkerStore has no marker, if a total has gone negative, or
 * if the padded length is above 17179869184 (2^34). paddedLength, totalSize and padding all build
 * on computeLength, so their results change after every accumulate call.
 */
package welsara;

abstract class AttributeInfo {
   protected transient long totalLength = 0L;
   protected transient long sumB = 0L;
   protected transient long sumC = 0L;
   protected transient long count = 0L;
   private static final transient String sentinel = "";
   protected static transient String tagA = "";
   protected static transient String tagB = "";
   protected static transient String tagC = "";
   private final transient FilterException owner;
   
   private final long computeLength() {
      // The length is one byte, plus the varint size of the entry count, plus the summed varint
      // sizes kept in sumC, plus four more bytes.
      return 1L + VarInts.varintSize(this.count) + this.sumC + 4L;
   }
   
   public long paddedLength() {
      // Adding 3 and then clearing the low two bits rounds up to a multiple of four, so 13 becomes
      // 16 and 12 stays 12.
      return this.computeLength() + 3L & 0xFFFFFFFFFFFFFFFCL;
   }
   
   public long totalSize() {
      // Twelve bytes are counted on each side of the rounded entry lengths and the padded header
      // length.
      return 12L + this.totalLength + this.paddedLength() + 12L;
   }
   
   final int padding() {
      // This is the number of bytes needed to reach the next multiple of four, and it is zero when
      // the length is already aligned: a length of 13 gives (4 - 13) & 3 = 3, and a length of 12
      // gives 0.
      return (int)(4L - this.computeLength() & 0x3L);
   }
   
   void accumulate(final long n, final long n2) throws FilterException {
      // Each entry length is rounded up to four before it is added, so n = 5 adds 8.
      this.totalLength += (n + 3L & 0xFFFFFFFFFFFFFFFCL);
      this.sumB += n2;
      this.sumC += VarInts.varintSize(n) + VarInts.varintSize(n2);
      final String marker = MarkerStore.getMarker();
      // The count goes up before the checks, so an entry that then fails is still counted.
      ++this.count;
      // A negative total means the long addition overflowed. The same owner instance is thrown on
      // every failure.
      if (marker == null || this.totalLength < 0L || this.sumB < 0L) {
         throw this.owner;
      }
      boolean overflow;
      try {
         overflow = this.paddedLength() > 17179869184L;
      }
      catch (RuntimeException ex) {
         Diagnostics.onRethrow();
         Diagnostics.onRethrow();
         Diagnostics.onRethrow();
         Diagnostics.onRethrow();
         throw unwrap(ex);
      }
      if (overflow) {
         throw this.owner;
      }
      try {
         // totalSize adds 24 to two large totals, so it can still overflow after the earlier
         // checks pass.
         overflow = this.totalSize() < 0L;
      }
      catch (RuntimeException ex) {
         Diagnostics.onRethrow();
         Diagnostics.onRethrow();
         throw unwrap(ex);
      }
      if (overflow) {
         throw this.owner;
      }
      try {
         if (FilterException.getPool() == null) {
            MarkerStore.setMarker("");
         }
      }
      catch (RuntimeException ex) {
         Diagnostics.onRethrow();
         throw unwrap(ex);
      }
   }
   
   AttributeInfo(final FilterException owner) {
      this.owner = owner;
   }
   
   private static final RuntimeException unwrap(final RuntimeException ex) {
      return ex;
   }
   
   static {
      while (!AttributeInfo.class.getSimpleName().startsWith("")) {}
      final char[] charArray = "".toCharArray();
      int n = 0;
      // decodes in place; the first character is always processed
      do {
         final int key;
         switch (n % 7) {
            case 0: {
               key = 70;
               break;
            }
            case 1: {
               key = 62;
               break;
            }
            case 2: {
               key = 89;
               break;
            }
            case 3: {
               key = 76;
               break;
            }
            case 4: {
               key = 113;
               break;
            }
            case 5: {
               key = 97;
               break;
            }
            default: {
               key = 127;
               break;
            }
         }
         charArray[n] = (char)(charArray[n] ^ (10 ^ key));
         ++n;
      } while (n < charArray.length);
      new String(charArray).intern();
      while (!AttributeInfo.class.getName().startsWith("") && (AttributeInfo.class.getModifiers() & 1) == 0) {}
   }
}
