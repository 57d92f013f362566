/*
 * Finds the accounts that share IP addresses with a given name or address and builds a
 * separator-joined, color-tagged list of them. The constructor stores the requester, the name and
 * the silent flag. check() reads the history for that name, takes its first record as the match
 * and gathers the match's distinct addresses. It then calls appendEntries to list the accounts
 * seen on the match address and, when recursive lookup is on, on its other addresses. All results
 * stay on the instance (failed, match, count, address, multiple, suppressed, hits and the finished
 * message) and are read through the getters after check() returns.
 */
package welsara;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class DupeIpCheck {

   /**
    * Source of the host, from which check() gets the database access, the configuration and the
    * online players.
    */
   protected final transient BaseCommand plugin;
   protected transient Expiry match;
   /**
    * Rows that appendEntries newly lists as offline accounts; it adds up across both appendEntries
    * passes and check() never resets it.
    */
   protected transient int hits;
   /**
    * Finished list built by check(), with stray separators removed; it stays null when check()
    * fails.
    */
   protected transient String message;

   private transient CommandSender2 target;
   private transient String username;
   private transient int count;
   private transient String address;
   /**
    * True only when recursive lookup is enabled and the match used more than one distinct address.
    */
   private transient boolean multiple;
   private transient boolean failed;
   private transient boolean silent;
   /**
    * Set to true once any listed offline account has an active ban; check() never clears it.
    */
   private transient boolean suppressed;

   private static transient String[] tables;
   private static final transient String errorMessage = "dupeip failed; first == null";
   protected static transient String prefix = "";
   protected static transient String code = "00000";

   /**
    * When the static tables are non-null, this returns with only plugin assigned, and target,
    * username and silent keep their defaults. A null target is accepted only in silent mode, where
    * every reply is skipped.
    */
   public DupeIpCheck(BaseCommand plugin, CommandSender2 target, String username, boolean silent) {
      super();
      this.plugin = plugin;
      if (getTables() != null) {
         return;
      }
      if (target == null && !silent) {
         throw new IllegalArgumentException();
      }
      this.target = target;
      this.username = username;
      this.silent = silent;
   }

   public final boolean isFailed() {
      return this.failed;
   }

   /**
    * Each early exit sends NO_DATA unless silent or targetless, sets failed and returns this, so
    * callers must test isFailed() before reading the other results.
    */
   public final DupeIpCheck check() {
      ByteWriter host = this.plugin.getHost();
      DatabaseAccess database = host.get(DatabaseAccess.class);
      ConfigManager config = host.get(ConfigManager.class);
      Set<String> exempt = config.getSettings().getExempt();
      String name = this.username;
      String lowerName = name.toLowerCase();
      // The lowercased name is compared with the exempt set here, and the match UUID is compared
      // below, so either one being listed stops the lookup.
      if (!exempt.isEmpty() && exempt.contains(lowerName)) {
         if (!this.silent && this.target != null) {
            BaseCommand.formatter.sendHoverText(this.target, Messages.NO_DATA);
         }
         this.failed = true;
         return this;
      }
      Query query = QueryParser.parse(name);
      Connection2 conn = database.getConnection();
      try {
         List<Expiry> history = conn.listAll(name);
         Expiry first;
         // The first history record becomes the match, and an empty or null history is treated
         // like no match.
         if (history == null || history.isEmpty()) {
            first = null;
         } else {
            first = history.get(0);
         }
         this.match = first;
         if (this.match == null) {
            if (config.isDebugEnabled()) {
               config.log((Object) errorMessage);
            }
            if (!this.silent && this.target != null) {
               BaseCommand.formatter.sendHoverText(this.target, Messages.NO_DATA);
            }
            this.failed = true;
            return this;
         }
         if (!exempt.isEmpty() && exempt.contains(this.match.getUuid())) {
            if (!this.silent && this.target != null) {
               BaseCommand.formatter.sendHoverText(this.target, Messages.NO_DATA);
            }
            this.failed = true;
            return this;
         }

         // Distinct addresses used by the matched account
         HashSet<String> ips = new HashSet<>(history.size());
         for (Expiry entry : history) {
            String uuid = entry.getUuid();
            // With any query flag set, every row's address counts; otherwise only rows with the
            // match UUID or with no UUID count. Example: rows (A, 1.1), (A, 2.2), (B, 3.3) with
            // match A and no flags give count 2.
            if (query.getFlags() != 0 || uuid == null || uuid.equals(this.match.getUuid())) {
               ips.add(entry.getIp());
            }
         }
         this.count = ips.size();
         this.address = this.match.getIp();
         this.multiple = config.getSettings().isRecursiveLookup() && this.count > 1;

         List<Expiry> entries;
         // For an address query the history already came from listAll on that address, so it is
         // reused instead of being queried again.
         if (PlayerLookup.isAddress(name)) {
            entries = history;
            this.address = name;
         } else {
            entries = conn.listAll(this.address);
         }
         if (entries == null || entries.isEmpty()) {
            if (!this.silent && this.target != null) {
               BaseCommand.formatter.sendHoverText(this.target, Messages.NO_DATA);
            }
            this.failed = true;
            return this;
         }

         StringBuilder builder = new StringBuilder();
         CommandSender2[] senders = host.getServerPlayers();
         // Shared by every appendEntries call, so an account seen on several addresses is named
         // only once.
         ArrayList<String> listed = new ArrayList<>();
         appendEntries(conn, config, listed, entries, builder, senders);
         if (this.multiple) {
            for (String ip : ips) {
               // The main address was listed just above, so it is skipped here.
               if (!ip.equals(this.address)) {
                  List<Expiry> more = conn.listAll(ip);
                  if (more != null && !more.isEmpty()) {
                     appendEntries(conn, config, listed, more, builder, senders);
                  }
               }
            }
         }
         this.message = builder.toString();

         // Strip leading, trailing and repeated separators
         String separator = Messages.SEPARATOR.toString();
         int length = separator.length();
         // The length guard matters because endsWith and startsWith of an empty string are always
         // true, so those loops would never end.
         if (length > 0) {
            while (this.message.endsWith(separator)) {
               this.message = this.message.substring(0, this.message.length() - length);
            }
            while (this.message.startsWith(separator)) {
               this.message = this.message.substring(length);
            }
            String doubled = separator + separator;
            // Repeats until no doubled separator remains. Example with separator ", ": "a, , b, "
            // first loses its trailing ", " and then becomes "a, b".
            while (this.message.contains(doubled)) {
               this.message = ObjectCache.replace(this.message, doubled, separator);
            }
         }
         this.failed = false;
         return this;
      } finally {
         if (conn != null) {
            conn.close();
         }
      }
   }

   /**
    * Appends each usable row of list to builder, tagged as online, muted, banned or offline, and
    * records each appended name in listedNames.
    */
   final void appendEntries(Connection2 conn, ConfigManager config, List<String> listedNames, List<Expiry> list, StringBuilder builder, CommandSender2... onlinePlayers) {
      boolean showMutes = config.getSettings().isMuteCheckEnabled();
      String separator = Messages.SEPARATOR.toString();
      Set<String> exemptions = config.getSettings().getExempt();
      entries:
      for (Expiry row : list) {
         String uuid = row.getUuid();
         String name = row.getName();
         // Rows without a UUID or name are dropped and get no separator.
         if (uuid == null || name == null) {
            continue;
         }
         // An exemption matching the row's name (case-insensitive), UUID or IP skips the whole
         // row.
         if (!exemptions.isEmpty()) {
            for (String exempt : exemptions) {
               if (exempt == null) {
                  continue;
               }
               if (exempt.equalsIgnoreCase(row.getName())) {
                  continue entries;
               }
               if (exempt.equals(uuid)) {
                  continue entries;
               }
               if (exempt.equals(row.getIp())) {
                  continue entries;
               }
            }
         }

         boolean online = false;
         boolean listed = false;
         // Matches the row's UUID against the online players, ignoring case, and stops at the
         // first hit.
         for (CommandSender2 sender : onlinePlayers) {
            if (!uuid.equalsIgnoreCase(sender.getUniqueIdString())) {
               continue;
            }
            String onlineName = sender.getName();
            if (name.equals(onlineName)) {
               if (listedNames.contains(onlineName)) {
                  listed = true;
               } else {
                  boolean muted = showMutes && conn.findActive(uuid, row.getIp(), Kinds.MUTE) != null;
                  builder.append(Messages.ONLINE);
                  if (muted) {
                     builder.append(Messages.MUTED);
                  }
                  builder.append(onlineName);
                  listedNames.add(onlineName);
               }
            } else if (listedNames.contains(name)) {
               listed = true;
            } else {
               builder.append(Messages.OFFLINE).append(name);
               listedNames.add(name);
            }
            online = true;
            break;
         }
         // This also holds for names appended in the online branch above, so online rows never
         // raise hits.
         if (listedNames.contains(name)) {
            listed = true;
         }

         if (!listed) {
            this.hits++;
            if (!online) {
               boolean banned = conn.findActive(uuid, row.getIp(), Kinds.BAN) != null;
               boolean muted = showMutes && conn.findActive(uuid, row.getIp(), Kinds.MUTE) != null;
               if (banned) {
                  setSuppressed(true);
               }
               Messages color;
               // A ban outranks a mute, which outranks the plain offline tag.
               if (banned) {
                  color = Messages.BANNED;
               } else if (muted) {
                  color = Messages.MUTED;
               } else {
                  color = Messages.OFFLINE;
               }
               builder.append(color).append(name);
               listedNames.add(name);
            }
         }
         // The separator is added even for rows that were already listed, which leaves the doubled
         // separators that check() collapses.
         builder.append(separator);
      }
   }

   public final Expiry getMatch() {
      return this.match;
   }

   public final int getCount() {
      return this.count;
   }

   public final String getAddress() {
      return this.address;
   }

   public final boolean isMultiple() {
      return this.multiple;
   }

   public final boolean isSuppressed() {
      return this.suppressed;
   }

   public final void setSuppressed(boolean suppressed) {
      this.suppressed = suppressed;
   }

   /**
    * Shared by every instance; while the tables are non-null, the constructor skips storing its
    * arguments.
    */
   public static final void setTables(String... tables) {
      DupeIpCheck.tables = tables;
   }

   public static final String[] getTables() {
      return tables;
   }

   static {
      // The tables start as null, so constructors store their arguments by default.
      setTables((String[]) null);
   }
}
