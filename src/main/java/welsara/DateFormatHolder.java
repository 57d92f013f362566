package welsara;

import java.text.SimpleDateFormat;

public final class DateFormatHolder extends ThreadLocal {
    protected final transient ConfigManager plugin;
    DateFormatHolder(ConfigManager plugin){
        this.plugin = plugin;
    }

    @Override
    protected final SimpleDateFormat initialValue() {
        return this.plugin.createFormat(Messages.DATE_FORMAT, this.plugin.getSettings().getZone());
    }
}
