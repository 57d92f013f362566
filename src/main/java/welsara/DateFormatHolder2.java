/*
 * Gives each thread its own SimpleDateFormat, built lazily on first use by the supplied
 * ConfigManager from Messages.DATE_FORMAT and the locale in its settings.
 */
package welsara;

import java.text.SimpleDateFormat;

public final class DateFormatHolder2 extends ThreadLocal {
   protected final transient ConfigManager formatFactory;

   @Override
   protected final SimpleDateFormat initialValue() {
      return this.formatFactory.createFormat(Messages.DATE_FORMAT, this.formatFactory.getSettings().getLocale());
   }

   DateFormatHolder2(ConfigManager factory) {
      super();
      this.formatFactory = factory;
   }
}
