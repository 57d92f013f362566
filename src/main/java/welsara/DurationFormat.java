package welsara;

/**
 * Writes a duration as its two largest units, such as 2d 3h.
 */
final class DurationFormat {
   private DurationFormat() {
   }

   /** The form with default arguments: the flag and the mask stand for them. */
   public static String format$default(TimeUnit2 smallest, long millis, boolean flag, int mask, Object marker) {
      if (millis < 0L) {
         return "permanent";
      }
      StringBuilder text = new StringBuilder();
      TimeUnit2[] units = TimeUnit2.values();
      int shown = 0;
      for (int i = units.length - 1; i >= smallest.ordinal() && shown < 2; i--) {
         long amount = millis / units[i].millis;
         if (amount > 0L || (text.length() == 0 && i == smallest.ordinal())) {
            text.append(text.length() == 0 ? "" : " ").append(amount).append(units[i].name());
            millis -= amount * units[i].millis;
            shown++;
         }
      }
      return text.toString();
   }
}
