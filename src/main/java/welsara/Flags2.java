package welsara;

import java.util.Locale;

/**
 * The database tables; a table's name is the configured prefix and its own name.
 */
enum Flags2 {
   BANS,
   MUTES,
   WARNINGS,
   KICKS,
   HISTORY,
   SERVERS,
   SYNC,
   VERSION;

   static volatile String prefix = "welsara_";

   public static Flags2[] all() {
      return values();
   }

   @Override
   public String toString() {
      return prefix + this.name().toLowerCase(Locale.ROOT);
   }
}
