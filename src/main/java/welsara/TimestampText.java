/*
 * Produces the expiry's date as text, formatted with the time format held in the settings.
 */
package welsara;

import java.util.Date;

final class TimestampText extends AbstractTask implements Lookup {
   protected final transient Settings3 settings;
   protected final transient Expiry expiry;
   protected static transient String tag = "56917";

   @Override
   public final CharSequence get() {
      String[] tables = DupeIpCheck.getTables();
      CacheOwner owner = this.settings.timeFormat;
      Date date;
      long time;
      // When the expiry has no date, time stays 0 and the formatter is given 0 instead of a null
      // date.
      if(tables == null && (date = this.expiry.getDate()) != null) {
         time = date.getTime();
      } else {
         time = 0L;
      }

      // The format is looked up from the settings on each call, so a changed time format applies
      // to the next call.
      return owner.format(time);
   }

   TimestampText(Settings3 settings, Expiry expiry) {
      super(0);
      this.settings = settings;
      this.expiry = expiry;
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }
}
