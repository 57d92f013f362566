/*
 * Maps a unit name to its length in milliseconds: toMillis scales a possibly fractional amount by
 * that length, and Companion.fromName finds a unit by name, ignoring case, or gives null.
 */
package welsara;

/**
 * The units of a duration argument such as 2d, and their lengths.
 */
enum TimeUnit2 {
   s(1000L),
   m(60_000L),
   h(3_600_000L),
   d(86_400_000L),
   w(604_800_000L),
   mo(2_592_000_000L),
   y(31_536_000_000L);

   static final TimeUnit2 DEFAULT = s;
   static final Companion Companion = new Companion();
   final long millis;

   TimeUnit2(long millis) {
      this.millis = millis;
   }

   public long toMillis(Double amount) {
      // The product is cut toward zero by the cast, so 1.5 of h gives 5,400,000.
      return (long)(amount * this.millis);
   }

   static final class Companion {
      public TimeUnit2 fromName(String name) {
         for (TimeUnit2 unit : values()) {
            if (unit.name().equalsIgnoreCase(name)) {
               return unit;
            }
         }
         return null;
      }
   }
}
