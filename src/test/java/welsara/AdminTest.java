package welsara;

import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

/** The admin command typed in the stand-in, and the sync poll (every 2 ticks here). */
class AdminTest extends ProxyTest {
   @BeforeAll
   static void startProxy() throws Exception {
      startProxy("sync: {enabled: true, interval-ticks: 2}\n");
   }

   @Test
   void infoShowsTheDatabaseAndTheServersThatAnswer() throws Exception {
      run("Sync events in/out", "welsara info");
      Thread.sleep(1000); // the answers are collected for 105 ticks, run() waits 5 s
      run("Servers that answered: *");
   }

   @Test
   void sqlexecPrintsTheResultTableOrTheFailure() throws Exception {
      db("recordLogin", "Sam", "u-sam", "10.7.0.1");
      // The table prefix placeholder is written as-is in the statement; the expected text shows
      // the name cell padded before the " | " separator.
      run("Sam  | u-sam", "welsara sqlexec SELECT name, uuid FROM {table_prefix}history WHERE name = 'Sam'");
      run("The statement failed.", "welsara sqlexec SELEC nothing");
   }

   @Test
   void updateWritesAHistoryRow() throws Exception {
      run("The history row was written.", "welsara update Una u-una 10.7.0.2");
      assertEquals("u-una", call(db("getExpiry", "Una"), "getUuid"));
   }

   @Test
   void reloadRestartsTheDatabase() throws Exception {
      run("Reloaded.", "welsara reload");
   }

   @Test
   void lockchatBlocksChatUntilSwitchedOff() throws Exception {
      proxy.handle("join Lou 10.7.0.3");
      run("The chat is locked.", "welsara lockchat");
      run("[Lou] You cannot chat now.", "chat Lou hello");
      run("The chat is unlocked.", "welsara lockchat");
      run("<Lou> hello", "chat Lou hello");
   }

   @Test
   void refusesWithoutPermissionOrWithAWrongSubCommand() throws Exception {
      proxy.handle("join Max 10.7.0.4");
      run("[Max] You have no permission for this command.", "chat Max /welsara info");
      run("Usage: /welsara", "welsara nothing");
      run("Usage: /welsara", "welsara update Max");
   }

   @Test
   void thePollTakesTheMessagesOfOtherServers() throws Exception {
      Object runner = call(plugin(), "getModule", type("AsyncTaskRunner"));
      // The rows are inserted only after the runner reports a nonzero pending time, a sign the
      // sync poll is running.
      while ((Long)get(runner, "pendingTime") == 0L) {
         Thread.sleep(50);
      }
      proxy.handle("join Pat 10.7.0.5");
      proxy.handle("perm Pat welsara.notify");
      // AUTO_SERVER=TRUE lets this second connection open the database file that the plug-in
      // already has open.
      String url = "jdbc:h2:file:" + dataFolder().getAbsolutePath() + "/database;MODE=MySQL;AUTO_SERVER=TRUE";
      try (var c = DriverManager.getConnection(url, "root", "")) {
         // Both rows come from another origin: the type 2 row with message 77 is expected to be
         // answered by a row of type 3 with the same message, and the type 6 text is expected to
         // reach Pat, who holds welsara.notify.
         c.createStatement().executeUpdate("INSERT INTO welsara_sync (type, message, origin_uuid, origin_name, time) VALUES (2, '77', 'other', 'hub', 0), (6, 'hello from hub', 'other', 'hub', 0)");
      }
      run("[Pat] hello from hub");
      // Polls up to 100 times with 50 ms between tries, about 5 s, before the test fails.
      for (int i = 0; i < 100; i++, Thread.sleep(50)) {
         for (Object row : (List<?>)db("readSync", 0L, "other")) {
            if (List.of(3, "77").equals(List.of(((Object[])row)[1], ((Object[])row)[2]))) {
               return;
            }
         }
      }
      fail("SERVER_CHECK 77 was not answered");
   }
}
