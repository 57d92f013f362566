/*
 * Reads plugin options from the config file, which ConfigManager reloads in the constructor.
 * Almost every getter goes back to that ConfigFile on each call with its own default, so nothing
 * is cached except the Vault flag. setVaultEnabled can turn that flag off at runtime without
 * touching the file. List options pass through strings, which can lowercase them for
 * case-insensitive matching.
 */
package welsara;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The values of the settings file (config.yml), read once when created.
 */
final class Settings2 {
   private final ConfigFile file;
   private boolean vaultEnabled;

   public Settings2(ByteWriter host) {
      // reload() runs here, so each new Settings2 sees the file as it is on disk at that moment.
      this.file = ((ConfigManager)host.getModule(ConfigManager.class)).getConfigFile().reload();
      // Copied once into a field, so a later setVaultEnabled(false) overrides the file until a new
      // Settings2 is built.
      this.vaultEnabled = this.file.getBoolean("exempt.vault", true);
   }

   private String[] strings(String path, boolean lowerCase) {
      List<?> list = this.file.getStringList(path);
      // Each element becomes text through toString. Locale.ROOT keeps the lowercasing independent
      // of the server's locale; for example, "IGNORE" becomes "ignore" even under a Turkish
      // default locale, where toLowerCase() would give a dotless i.
      return list.stream().map(v -> lowerCase ? v.toString().toLowerCase(Locale.ROOT) : v.toString()).toArray(String[]::new);
   }

   public boolean isSyncEnabled() {
      return this.file.getBoolean("sync.enabled", true);
   }

   public long getSyncInterval() {
      return this.file.getLong("sync.interval-ticks", 40L);
   }

   public boolean isFirstWordCheckEnabled() {
      return this.file.getBoolean("chat.first-word-check", false);
   }

   public String[] getLockExactWords() {
      return this.strings("chat.lock-exact", true);
   }

   public String[] getLockPrefixes() {
      return this.strings("chat.lock-prefixes", true);
   }

   public String[] getMutePrefixes() {
      return this.strings("chat.mute-prefixes", true);
   }

   public String[] getMuteExactWords() {
      return this.strings("chat.mute-exact", true);
   }

   public Set<String> getExempt() {
      // Builds a fresh HashSet on each call, so a caller may change it without affecting other
      // callers.
      return new HashSet<>(List.of(this.strings("dupeip.exempt", true)));
   }

   public boolean isRecursiveLookup() {
      return this.file.getBoolean("dupeip.recursive", true);
   }

   public boolean isMuteCheckEnabled() {
      return this.file.getBoolean("dupeip.show-mutes", true);
   }

   public String getConsoleName() {
      return this.file.getString("console-name", "Console");
   }

   public boolean showRealNames() {
      return this.file.getBoolean("show-real-names", false);
   }

   public boolean notifyOnJoin() {
      return this.file.getBoolean("notify-on-join", true);
   }

   public String worldName() {
      return this.file.getString("exempt.world", "default");
   }

   public String[] exemptGroups() {
      // Unlike the chat and dupeip lists, group names keep their case.
      return this.strings("exempt.groups", false);
   }

   /** Whether Vault's groups and permissions may exempt players (exempt.vault; off after an outdated Vault). */
   public boolean isVaultEnabled() {
      return this.vaultEnabled;
   }

   public void setVaultEnabled(boolean enabled) {
      this.vaultEnabled = enabled;
   }

   public Locale getLocale() {
      return Locale.forLanguageTag(this.file.getString("time.locale", "en"));
   }

   public TimeZone getZone() {
      String zone = this.file.getString("time.zone", "");
      // An empty zone means the JVM default; any other value goes to TimeZone.getTimeZone, which
      // gives GMT for an ID it does not know.
      return zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
   }

   public String getDriver() {
      return this.file.getString("database.driver", "h2").toLowerCase(Locale.ROOT);
   }

   public int getMaxPoolSize() {
      return this.file.getInt("database.pool.max", 10);
   }

   public int getMinPoolSize() {
      return this.file.getInt("database.pool.min", 2);
   }

   public String getTablePrefix() {
      return this.file.getString("database.table-prefix", "welsara_");
   }

   public String getDatabaseName() {
      return this.file.getString("database.name", "welsara");
   }

   public String getHost() {
      return this.file.getString("database.host", "localhost");
   }

   public int getPort() {
      return this.file.getInt("database.port", 3306);
   }

   public String getUser() {
      return this.file.getString("database.user", "root");
   }

   public String getPassword() {
      return this.file.getString("database.password", "");
   }

   public String getServerName() {
      String name = this.file.getString("server-name", "");
      // An empty name becomes "*", the same value that SqlConnection's scope filters treat as
      // every scope.
      return name.isEmpty() ? "*" : name;
   }

   public boolean exemptPermissionEnabled() {
      return this.file.getBoolean("kick.exempt-permission", true);
   }

   public boolean logExtraSilent() {
      return this.file.getBoolean("kick.log-extra-silent", true);
   }

   public Iterable<String> getUnloggedReasons() {
      return List.of(this.strings("kick.unlogged-reasons", true));
   }

   /** A kick whose reason contains one of these words is not stored. */
   public boolean isUnlogged(String reason) {
      // Both sides are lowercase, so the test is case-insensitive and matches substrings: with
      // "spam" listed, "Spam detected" is not logged. An empty list never matches.
      String lower = reason.toLowerCase(Locale.ROOT);
      for (String word : this.getUnloggedReasons()) {
         if (lower.contains(word)) {
            return true;
         }
      }
      return false;
   }

   public boolean isDebug() {
      return this.file.getBoolean("debug", false);
   }

   public int getLogLevel() {
      return this.file.getInt("log-level", 0);
   }
}
