/*
 * Calls the storage methods directly on connections taken from the DatabaseAccess module, backed
 * by the H2 file in the data folder. It checks lookups, removal and expiry, id ranges, login
 * history, sync rows and schema checks. Each db() call opens its own connection and closes it
 * after one method, so each step sees what earlier calls wrote. All tests share one database, so
 * each uses its own uuids, addresses and staff uuid, and the count test works relative to what was
 * there before.
 */
package welsara;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each storage job through Connection2 as DatabaseAccess hands it out, on the H2 file. */
class DatabaseTest extends ProxyTest {
   static final long NOW = System.currentTimeMillis();

   @Test
   void punishmentsAreFoundByUuidByIpAndByServerScope() throws Exception {
      // With no database settings, the module hands out SqlConnection rather than the offline one.
      assertEquals("welsara.SqlConnection", connection().getClass().getName());
      Object ban = punish("BAN", "u-1", "10.1.0.1", "s-1", "*", NOW, 0, false);
      Object ipban = punish("BAN", "u-2", "10.1.0.2", "s-1", "*", NOW, 0, true);
      Object mute = punish("MUTE", "u-3", "10.1.0.3", "s-1", "hub", NOW, NOW + 60000, false);
      Object ban_ = constant("Kinds", "BAN"), mute_ = constant("Kinds", "MUTE");
      assertEquals(id(ban), id(db("findActive", "u-1", null, ban_)));
      assertEquals(id(ipban), id(db("findActive", "u-9", "10.1.0.2", ban_)));
      assertNull(db("findActive", "u-9", "10.1.0.1", ban_));
      // findBy looks up by address; scope * applies on hub, while the uuid-only ban is again
      // skipped.
      assertEquals(id(ipban), id(db("findBy", "10.1.0.2", ban_, "hub")));
      assertNull(db("findBy", "10.1.0.1", ban_, "hub"));
      // The mute is scoped to hub, so on lobby it is found only when the last argument is true.
      assertNull(db("findMatching", "u-3", null, mute_, "lobby", false));
      assertEquals(id(mute), id(db("findMatching", "u-3", null, mute_, "hub", false)));
      assertEquals(id(mute), id(db("findMatching", "u-3", null, mute_, "lobby", true)));
      assertEquals(id(mute), id(db("findWhere", "u-3", "Name", mute_, "hub")));
      assertNull(db("findWhere", "u-3", "Name", mute_, "lobby"));
      assertTrue((Boolean)db("contains", mute));
      assertTrue((Boolean)db("exists", "welsara_mutes", "uuid", "u-3"));
   }

   @Test
   void removedAndExpiredPunishmentsAreNoLongerActive() throws Exception {
      Object ban = constant("Kinds", "BAN"), warning = constant("Kinds", "WARNING");
      // Ended one second before NOW, so the row is stored but is no longer active.
      punish("BAN", "u-4", null, "s-1", "*", NOW - 9000, NOW - 1000, false);
      assertNull(db("findActive", "u-4", null, ban));
      Object warn = punish("WARNING", "u-5", null, "s-1", "*", NOW, 0, false);
      db("storeEntry", "u-5", null, entry("WARNING", "u-5", null, "s-1", "*", NOW, 0, false), true);
      // After storeEntry, the query still counts one active warning.
      assertEquals(1, ((List<?>)db("findAll", "u-5", "Name", warning, "*", false)).size());
      // The entry passed here carries the remover s-2. Afterwards the warning is inactive: it is
      // still listed as a HISTORY row when the last argument is true, but gone from the active
      // list.
      db("deactivate", "u-5", null, entry("WARNING", null, null, "s-2", "*", NOW, 0, false));
      assertNull(db("findActive", "u-5", null, warning));
      List<?> all = (List<?>)db("findAll", "u-5", "Name", constant("Kinds", "HISTORY"), "*", true);
      assertEquals(List.of(id(warn), false), List.of(id(all.get(0)), get(all.get(0), "active")));
      assertTrue(((List<?>)db("findAll", "u-5", "Name", warning, "*", false)).isEmpty());
   }

   @Test
   void punishmentsAreListedByIdRangeAndCounted() throws Exception {
      Object kicks = constant("Flags2", "KICKS");
      int before = (Integer)db("count", kicks, false);
      for (int i = 1; i <= 3; i++) {
         // Each punish() takes the table's last id plus one, so the three kicks get consecutive
         // ids ending at last.
         punish("KICK", "u-6", null, "s-1", "*", NOW + i, 0, false);
      }
      long last = (Long)db("getLastId", kicks);
      // Offset 0 with count 2 gives the two newest, highest id first: [last, last-1]; offset 1
      // with count 1 gives [last-1].
      Collection<?> newest = (Collection<?>)db("findRange", constant("Kinds", "KICK"), 0, 2);
      assertEquals(List.of(last, last - 1), ids(newest));
      assertEquals(List.of(last - 1), ids((Collection<?>)db("findRange", constant("Kinds", "KICK"), 1, 1)));
      assertEquals(before + 3, db("count", kicks, false));
      // Given the listed entries and 0, lookupId returns last, the id of the first of them.
      assertEquals(last, db("lookupId", newest, 0L));
   }

   /**
    * Keeps the collection's iteration order, so the asserts above check order as well as ids.
    */
   static List<Long> ids(Collection<?> entries) throws Exception {
      List<Long> ids = new ArrayList<>();
      for (Object e : entries) {
         ids.add(id(e));
      }
      return ids;
   }

   @Test
   void historyIsWrittenOnLoginAndFoundByNameOrIp() throws Exception {
      db("recordLogin", "Bob", "u-h1", "10.2.0.1");
      db("recordLogin", "Bob", "u-h1", "10.2.0.1");
      db("recordLogin", "Bobby", "u-h1", "10.2.0.2");
      db("recordLogin", "Carl", "u-h2", "10.2.0.1");
      assertEquals(2, ((List<?>)db("listAll", "10.2.0.1")).size());
      assertEquals(1, ((List<?>)db("queryList", "10.2.0.2")).size());
      // The lowercase name still finds Bob, and Bobby is not counted, so there is one entry.
      assertEquals(1, ((List<?>)db("listAll", "bob")).size());
      // getExpiry accepts a name in any case, an address or a uuid, and returns one history row.
      assertEquals("u-h1", call(db("getExpiry", "BOB"), "getUuid"));
      assertEquals("Bobby", call(db("getExpiry", "10.2.0.2"), "getName"));
      assertNotNull(call(db("getExpiry", "u-h2"), "getDate"));
   }

   @Test
   void historyIsPrunedBeforeATime() throws Exception {
      db("recordLogin", "Dan", "u-p", "10.3.0.1");
      // A cutoff a minute in the past keeps the row just written; a cutoff a minute ahead removes
      // it, and so does -1.
      db("pruneHistory", "u-p", System.currentTimeMillis() - 60000);
      assertNotNull(db("getExpiry", "Dan"));
      db("pruneHistory", "u-p", System.currentTimeMillis() + 60000);
      assertNull(db("getExpiry", "Dan"));
      db("recordLogin", "Dan", "u-p", "10.3.0.1");
      db("pruneHistory", "u-p", -1L);
      assertNull(db("getExpiry", "Dan"));
   }

   @Test
   void staffHistoryListsTheEntriesOfThePunishingUuid() throws Exception {
      punish("BAN", "u-7", null, "s-9", "*", NOW, 0, false);
      punish("MUTE", "u-8", null, "s-9", "hub", NOW, 0, false);
      assertEquals(1, ((Collection<?>)db("findAllBy", "s-9", constant("Kinds", "BAN"), "*")).size());
      assertEquals(0, ((Collection<?>)db("findAllBy", "s-9", constant("Kinds", "MUTE"), "lobby")).size());
      assertEquals(1, ((Collection<?>)db("findAllBy", "s-9", constant("Kinds", "MUTE"), "hub")).size());
      assertEquals(2, ((Collection<?>)db("findAllBy", "s-9", constant("Kinds", "HISTORY"), "*")).size());
   }

   @Test
   void syncMessagesAreWrittenAndReadAfterAnId() throws Exception {
      // Sync rows carry the writing server's uuid, read here from the module's serverUuid field.
      String own = (String)get(call(plugin(), "getModule", type("DatabaseAccess")), "serverUuid");
      db("publish", constant("Column", "BROADCAST"), "hello");
      // cleanup leaves the freshly published row in place.
      db("cleanup");
      // Read as another server would, from id 0; the last row is the one just published, with its
      // code, text and sender.
      List<?> rows = (List<?>)db("readSync", 0L, "other");
      Object[] row = (Object[])rows.get(rows.size() - 1);
      assertEquals(List.of(6, "hello", own), List.of(row[1], row[2], row[3]));
      // A server does not read its own rows, and reading after the newest id returns nothing.
      assertTrue(((List<?>)db("readSync", 0L, own)).isEmpty());
      assertTrue(((List<?>)db("readSync", row[0], "other")).isEmpty());
   }

   @Test
   void serverRowsAndTheSchemaVersionAreStored() throws Exception {
      assertEquals(1, db("getVersion"));
      for (Object table : type("Flags2").getEnumConstants()) {
         assertTrue((Boolean)db("hasTable", table), table.toString());
      }
      assertTrue((Boolean)db("hasColumn", constant("Flags2", "BANS"), "removed_by_date"));
      assertFalse((Boolean)db("hasColumn", constant("Flags2", "BANS"), "nothing"));
      db("touchServer", "srv-1", "hub", 5L);
      // The second touch of srv-1 updates the same row; the raw query below sees the later name
      // and last_seen.
      db("touchServer", "srv-1", "hub2", 7L);
      // A direct JDBC connection; AUTO_SERVER lets it open the file while the plug-in holds it.
      String url = "jdbc:h2:file:" + dataFolder().getAbsolutePath() + "/database;MODE=MySQL;AUTO_SERVER=TRUE";
      try (var c = DriverManager.getConnection(url, "root", ""); ResultSet rs = c.createStatement().executeQuery("SELECT name, last_seen FROM welsara_servers WHERE uuid = 'srv-1'")) {
         assertTrue(rs.next());
         assertEquals(List.of("hub2", 7L), List.of(rs.getString(1), rs.getLong(2)));
      }
   }
}
