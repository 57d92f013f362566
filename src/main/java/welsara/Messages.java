/*
 * Holds every user-facing text as an enum constant that is itself a CharSequence, so a constant
 * can be passed wherever text is expected. Each text starts empty, so load must run before any
 * text is read. The instance format methods fill in placeholders. The static format picks the
 * history line for a punishment category.
 */
package welsara;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import org.yaml.snakeyaml.Yaml;

/**
 * The message texts, loaded from messages.yml; each constant is its colour-translated text.
 */
enum Messages implements CharSequence {
   DATE_FORMAT, MUTED_CHAT, MUTE_NOTICE, BAN_SCREEN, NO_DATA, SEPARATOR, ONLINE, MUTED, OFFLINE, BANNED, DUPEIP_HEADER,
   PLAYER_FOUND_PREFIX, PLAYER_NOT_FOUND, SERVER_FOUND_PREFIX, SERVER_NOT_FOUND, HISTORY_HEADER, HISTORY_LINE, HISTORY_BAN,
   HISTORY_MUTE, HISTORY_WARNING, HISTORY_KICK, STAFF_HISTORY, PAGE_FOOTER, formatString, usage, silentFlag, publicFlag,
   noHoverTextPermission, playerNotFound, kickSent, playerExempt, playerFormat, kickScreen, broadcastNoReason,
   broadcastWithReason, silentPrefix, toggleAdded, toggleRemoved, joinMessage, notifyMessage, playerTemplate, messageTemplate,
   ALREADY_PUNISHED, NOT_PUNISHED, UNPUNISHED, CHAT_LOCKED, CHAT_UNLOCKED, NO_PERMISSION, ADMIN_USAGE, SERVERS_FOUND,
   SQL_RESTRICTED, SQL_COMPLETE, SQL_FAILED, notConnected, UPDATED, connectionClosed, completed, errorTemplate, operationFailed;

   /**
    * Empty until load runs; length, charAt, subSequence and toString all read this field.
    */
   private String text = "";

   /** Reads each message by its name from the file, or from the jar's messages.yml where the file lacks it. */
   public static void load(ConfigFile file) {
      // The bundled defaults are parsed again on every load. A name missing from both sources
      // becomes the literal text "null" through String.valueOf.
      Map<?, ?> defaults = new Yaml().load(new InputStreamReader(ConfigFile.openResource("messages.yml"), StandardCharsets.UTF_8));
      for (Messages message : values()) {
         String text = file.getString(message.name(), String.valueOf(defaults.get(message.name())));
         // The & codes become colour codes, e.g. "&cBanned" becomes red "Banned".
         message.text = ChatColor.translateAlternateColorCodes('&', text);
      }
   }

   public String format(String key, Object value) {
      // Replaces every occurrence, so format("player", "Steve") turns "{player} was banned" into
      // "Steve was banned". A null value becomes "null".
      return this.text.replace("{" + key + "}", String.valueOf(value));
   }

   public String format(Object value) {
      return this.text.replace("{0}", String.valueOf(value));
   }

   /** The history line of a punishment category, such as HISTORY_BAN for "ban". */
   public static CharSequence format(String category) {
      for (Messages message : values()) {
         // Upper-casing uses the root locale so "mute" matches HISTORY_MUTE under any default
         // locale. An unknown category falls back to HISTORY_LINE.
         if (message.name().equals("HISTORY_" + category.toUpperCase(Locale.ROOT))) {
            return message;
         }
      }
      return HISTORY_LINE;
   }

   @Override
   public int length() {
      return this.text.length();
   }

   @Override
   public char charAt(int index) {
      return this.text.charAt(index);
   }

   @Override
   public CharSequence subSequence(int start, int end) {
      return this.text.subSequence(start, end);
   }

   @Override
   public String toString() {
      return this.text;
   }
}
