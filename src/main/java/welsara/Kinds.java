package welsara;

/**
 * The kinds of punishment; HISTORY stands for all four tables.
 */
enum Kinds {
   BAN(Flags2.BANS),
   MUTE(Flags2.MUTES),
   WARNING(Flags2.WARNINGS),
   KICK(Flags2.KICKS),
   HISTORY(null);

   private final Flags2 table;

   Kinds(Flags2 table) {
      this.table = table;
   }

   public Flags2 getTable() {
      return this.table;
   }

   public static String[] getNames() {
      return null;
   }
}
