/*
 * Fills message templates with plain String.replace of brace placeholders. Each template type has
 * its own method: punishment entries, history rows, four positional values, a single key and
 * value, and the sender. Dates use the SimpleDateFormat held by the ConfigManager module, reached
 * through PluginHolder.LOCK, so that module has to be loaded before any date is formatted.
 * Durations go through DurationFormat with the default unit.
 */
package welsara;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fills the placeholders of message texts.
 */
final class Formatter {
   private Formatter() {
   }

   private static String date(long time) {
      ConfigManager config = (ConfigManager)PluginHolder.LOCK.getHandler().getModule(ConfigManager.class);
      // The cast expects localDates.get() to yield a SimpleDateFormat, and any other type throws
      // ClassCastException.
      return ((SimpleDateFormat)config.localDates.get()).format(new Date(time));
   }

   /** Fills the entry's values: {id} {type} {uuid} {ip} {reason} {executor} {date} {expires} {duration} {remaining} {scope} {origin}. */
   public static String format(CharSequence text, CacheStore entry) {
      long now = System.currentTimeMillis();
      // An end of 0 or below marks a permanent entry. {expires} then becomes "permanent", and both
      // durations pass -1, which DurationFormat also prints as "permanent".
      boolean permanent = entry.end <= 0L;
      return text.toString()
         .replace("{id}", String.valueOf(entry.id))
         .replace("{type}", entry.category)
         .replace("{uuid}", String.valueOf(entry.targetId))
         .replace("{ip}", String.valueOf(entry.targetIp))
         .replace("{reason}", String.valueOf(entry.reason))
         .replace("{executor}", String.valueOf(entry.executorName))
         .replace("{date}", date(entry.start))
         .replace("{expires}", permanent ? "permanent" : date(entry.end))
         .replace("{duration}", DurationFormat.format$default(TimeUnit2.DEFAULT, permanent ? -1L : entry.end - entry.start, false, 2, null))
         .replace("{remaining}", DurationFormat.format$default(TimeUnit2.DEFAULT, permanent ? -1L : Math.max(0L, entry.end - now), false, 2, null))
         .replace("{scope}", String.valueOf(entry.scope))
         .replace("{origin}", String.valueOf(entry.origin));
   }

   /** Fills a history row's values: {player} {player_uuid} {player_ip} {last_seen}. */
   public static String format(CharSequence text, Expiry row) {
      // The order of the replacements does not matter: "{player}", with its closing brace, cannot
      // match inside "{player_uuid}".
      return text.toString()
         .replace("{player}", String.valueOf(row.getName()))
         .replace("{player_uuid}", String.valueOf(row.getUuid()))
         .replace("{player_ip}", String.valueOf(row.getIp()))
         .replace("{last_seen}", row.getDate() == null ? "" : date(row.getDate().getTime()));
   }

   public static String format(CharSequence text, String a, String b, String c, String d) {
      // Null arguments appear as the text "null". Placeholders past {3} are left as they are.
      return text.toString().replace("{0}", String.valueOf(a)).replace("{1}", String.valueOf(b)).replace("{2}", String.valueOf(c)).replace("{3}", String.valueOf(d));
   }

   public static String replace(CharSequence text, CharSequence key, Object value) {
      // Every occurrence is replaced; for example, replace("Hi {n}, {n}", "n", 5) gives "Hi 5, 5".
      return text.toString().replace("{" + key + "}", String.valueOf(value));
   }

   /** Fills the sender's shown name as {player} and uuid as {player_uuid}. */
   public static String applySender(CharSequence text, CommandSender2 sender) {
      return text.toString().replace("{player}", PermissionChecks.resolveValue(sender)).replace("{player_uuid}", sender.getUniqueIdString());
   }
}
