/*
 * Parses a string as a boxed Integer in a given radix, returning null for empty, sign-only,
 * malformed or overflowing input; parseDecimal hands radix 10 to ObjectCache.parseWithRadix.
 */
package welsara;

class NumberParser extends DoubleParser {
   @SinceVersion(
      version = "1.1"
   )
   public static final Integer parseDecimal(String s) {
      return ObjectCache.parseWithRadix(s, 10);
   }

   @SinceVersion(
      version = "1.1"
   )
   public static final Integer parseWithRadix(String s, int radix) {
      RadixUtils.checkRadix(radix);
      AbstractTask[] pool = ObjectCache.getPool();
      int length = s.length();
      int firstChar;
      if (pool != null) {
         firstChar = length;
      } else {
         if (length == 0) {
            return null;
         }

         firstChar = s.charAt(0);
      }

      int start;
      int negative;
      int limit;
      if (pool != null) {
         start = firstChar;
         negative = 0;
         limit = -2147483647;
      } else if (firstChar < 48) {
         if (length == 1) {
            return null;
         }

         start = 1;
         if (firstChar == 45) {
            negative = 1;
            limit = Integer.MIN_VALUE;
         } else if (firstChar == 43) {
            negative = 0;
            limit = -2147483647;
         } else {
            return null;
         }
      } else {
         start = 0;
         negative = 0;
         limit = -2147483647;
      }

      // Most negative value that can still be multiplied by radix without passing limit, e.g.
      // radix 10 and limit -2147483647 give -214748364.
      int limitForMultiply = limit / radix;
      int result = 0;
      int index = start;
      int lastIndex = length - 1;
      if (pool != null) {
         return index;
      }

      if (index <= lastIndex) {
         // digits are accumulated as a negative number so that MIN_VALUE fits
         while(true) {
            int digit = RadixUtils.digitValue(s.charAt(index), radix);
            if (digit < 0) {
               return null;
            }

            if (result < limitForMultiply) {
               return null;
            }

            result *= radix;
            // Ensures subtracting digit keeps result at or above limit, catching overflow on the
            // last digit.
            if (result < limit + digit) {
               return null;
            }

            result -= digit;
            if (index == lastIndex) {
               break;
            }

            ++index;
         }
      }

      // For "-42" the accumulated -42 is returned as is; for "42" it is negated to 42.
      return negative != 0 ? result : -result;
   }

   private static final WrappedException rethrow(WrappedException e) {
      return e;
   }
}
