/*
 * ThreadLocal that builds a SimpleDateFormat on a thread's first use from the DATE_FORMAT message
 * and configured zone, giving each thread its own instance because SimpleDateFormat holds mutable
 * state.
 */
package welsara;

import java.text.SimpleDateFormat;

public final class DateFormatHolder extends ThreadLocal {
    protected final transient ConfigManager config;
    DateFormatHolder(ConfigManager config){
        this.config = config;
    }

    @Override
    protected final SimpleDateFormat initialValue() {
        return this.config.createFormat(Messages.DATE_FORMAT, this.config.getSettings().getZone());
    }
}
