/*
 * Beyond loading, it gives modules shared access to settings, logging and date formatting. execute
 * must run before getSettings, isDebugEnabled, createFormat or formatDate are used, because those
 * read fields it fills. Within execute, both files are loaded before settings is built, and
 * messages are loaded before the date holders are created. Logging goes through the host's logger:
 * debug lines appear only when the settings enable debug, optionally through a formatter, and
 * reportFailure logs each code once.
 */
package welsara;

import java.io.File;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Writes the default settings and messages files into the data folder when they are absent, and loads them.
 */
final class ConfigManager extends CountHandle {
   private ConfigFile configFile;
   private ConfigFile messagesFile;
   private Settings2 settings;
   private java.util.logging.Formatter logFormat;
   private final Set<Integer> reported = new HashSet<>();
   private DateFormatHolder dates;
   DateFormatHolder2 localDates;
   private int peakPlayers;

   public ConfigManager(ByteWriter host) {
      super(host);
   }

   @Override
   public void execute() {
      File folder = this.host.getDataFolder();
      // Creates the folder before extracting, so a first start with no data folder can write the
      // defaults; the result is ignored, since an existing folder returns false.
      folder.mkdirs();
      ConfigFile.extractResource(folder, "config.yml", false);
      ConfigFile.extractResource(folder, "messages.yml", false);
      this.configFile = this.host.createStorage(new File(folder, "config.yml"));
      this.messagesFile = this.host.createStorage(new File(folder, "messages.yml"));
      this.settings = new Settings2(this.host);
      Messages.load(this.messagesFile);
      this.dates = new DateFormatHolder(this);
      this.localDates = new DateFormatHolder2(this);
   }

   public Settings2 getSettings() {
      return this.settings;
   }

   public void setSettings(Settings2 settings) {
      this.settings = settings;
   }

   public ConfigFile getConfigFile() {
      return this.configFile;
   }

   public Processor getProcessor() {
      // Each run of the returned processor calls reload on the messages file, loads the messages
      // from the result and returns the same ConfigFile.
      return () -> {
         Messages.load(this.messagesFile.reload());
         return this.messagesFile;
      };
   }

   public void logError(Throwable error) {
      this.host.getLogger().log(Level.SEVERE, String.valueOf(error), error);
   }

   public void reportFailure(int code, Throwable error) {
      // Set.add returns false for a code already seen, so reportFailure(3, a) followed by
      // reportFailure(3, b) logs only a.
      if (this.reported.add(code)) {
         this.host.getLogger().log(Level.WARNING, String.valueOf(error), error);
      }
   }

   public boolean isDebugEnabled() {
      return this.settings.isDebug();
   }

   public boolean isLogLevel(int level) {
      // Levels compare as numbers: with a configured level of 2, isLogLevel(1) and isLogLevel(2)
      // are true and isLogLevel(3) is false.
      return this.settings.getLogLevel() >= level;
   }

   public void log(Object message) {
      this.host.getLogger().info(String.valueOf(message));
   }

   public void info(Object message) {
      this.host.getLogger().info(String.valueOf(message));
   }

   public void debug(Object message) {
      if (this.isDebugEnabled()) {
         // The record exists only to give the optional formatter something to format; without a
         // formatter the bare message is logged, and both go out at INFO.
         LogRecord record = new LogRecord(Level.INFO, String.valueOf(message));
         this.host.getLogger().info(this.logFormat == null ? record.getMessage() : this.logFormat.format(record));
      }
   }

   public void configure(java.util.logging.Formatter format) {
      this.logFormat = format;
   }

   public void logMetaData(ResultSetMetaData meta) throws SQLException {
      // JDBC numbers columns from 1, hence the bounds; nothing is logged unless debug is on.
      for (int i = 1; i <= meta.getColumnCount(); i++) {
         this.debug(meta.getColumnName(i) + " " + meta.getColumnTypeName(i));
      }
   }

   public int getPeakPlayers() {
      return this.peakPlayers;
   }

   public void setPeakPlayers(int peakPlayers) {
      this.peakPlayers = peakPlayers;
   }

   public SimpleDateFormat createFormat(Object pattern, TimeZone zone) {
      // Of the two overloads, this one takes the locale from the settings and the zone from the
      // caller; the other does the reverse.
      SimpleDateFormat format = new SimpleDateFormat(pattern.toString(), this.settings.getLocale());
      format.setTimeZone(zone);
      return format;
   }

   public SimpleDateFormat createFormat(Object pattern, Locale locale) {
      SimpleDateFormat format = new SimpleDateFormat(pattern.toString(), locale);
      format.setTimeZone(this.settings.getZone());
      return format;
   }

   public CharSequence formatDate(long time) {
      // time is in epoch milliseconds, and the holder's value is cast to SimpleDateFormat.
      return ((SimpleDateFormat)this.dates.get()).format(new Date(time));
   }
}
