package welsara;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The look-up commands, typed in the stand-in against rows put into H2. */
class CommandsTest extends ProxyTest {
   /**
    * Read once at class load; the mute in rows() ends 3,600,000 ms (one hour) after it, so it
    * stays active for the whole run.
    */
   static final long NOW = System.currentTimeMillis();

   @BeforeAll
   static void rows() throws Exception {
      db("recordLogin", "Alice", "u-alice", "10.0.0.1");
      db("recordLogin", "Bob", "u-bob", "10.0.0.1");
      db("recordLogin", "Carol", "u-carol", "10.0.0.3");
      punish("MUTE", "u-bob", "10.0.0.1", "u-alice", "*", NOW, NOW + 3600_000, false);
      punish("BAN", "u-carol", "10.0.0.3", "u-alice", "*", NOW, 0, false);
      // Dave has to be online for the chat lines in the togglechat and permission tests.
      proxy.handle("join Dave 10.0.0.4");
   }

   @Test
   void checkmuteTellsWhetherAPlayerIsMuted() throws Exception {
      run("Bob is muted by Staff", "checkmute Bob");
      run("Alice is not muted.", "checkmute Alice");
   }

   @Test
   void checkbanTellsWhetherAPlayerIsBanned() throws Exception {
      run("Carol is banned by Staff", "checkban Carol");
      run("Bob is not banned.", "checkban Bob");
   }

   @Test
   void historyListsAPlayersPunishments() throws Exception {
      // Bob has only the mute, so the reply must not list any ban; the second run reads a fresh
      // printing of the same history.
      String reply = run("mute by Staff", "history Bob");
      assertFalse(reply.contains("ban by"), reply);
      run("History of Bob:", "history Bob");
   }

   @Test
   void staffhistoryPagesThePunishmentsAStaffMemberIssued() throws Exception {
      String reply = run("Page 1 of 1", "staffhistory Alice");
      // Counts occurrences of "by Staff on": split gives one more piece than there are separators,
      // so two listed entries give three pieces, and three minus one is two.
      assertEquals(2, reply.split("by Staff on").length - 1, reply);
   }

   @Test
   void iphistoryAndDupeipShowTheAccountsOnAnIp() throws Exception {
      run("Bob 10.0.0.1", "iphistory 10.0.0.1");
      String reply = run("Accounts of Alice on 10.0.0.1 (1):", "dupeip Alice");
      assertEquals(2, reply.lines().filter(l -> l.contains("Alice") || l.contains("Bob")).count(), reply);
      db("recordLogin", "Jack", "u-jack", "10.0.1.1");
      // Jack shares only the first of these addresses, and a row of the other account u-ivy2 is
      // recorded between Ivy's own. Jack's name in the final reply therefore shows the lookup went
      // past Ivy's newest rows to the oldest one.
      for (String[] row : new String[][] {{"u-ivy", "10.0.1.1"}, {"u-ivy", "10.0.1.2"}, {"u-ivy2", "10.0.1.3"}, {"u-ivy", "10.0.1.4"}}) {
         db("recordLogin", "Ivy", row[0], row[1]);
         Thread.sleep(20); // newest first: another account's row lies between Ivy's own
      }
      run("Ivy, Jack", "dupeip Ivy"); // each of Ivy's ips is looked up
   }

   @Test
   void prunehistoryRemovesAPlayersHistory() throws Exception {
      db("recordLogin", "Erin", "u-erin", "10.0.0.5");
      // A one-day window keeps the row just recorded, so getExpiry still finds Erin's uuid
      // afterwards; the unknown unit 1x is refused, and with no duration the whole history goes.
      run("History of Erin pruned.", "prunehistory Erin 1d");
      assertEquals("u-erin", call(db("getExpiry", "Erin"), "getUuid"));
      run("Wrong use of the command; see its usage.", "prunehistory Erin 1x");
      run("History of Erin pruned.", "prunehistory Erin");
      assertNull(db("getExpiry", "Erin"));
   }

   @Test
   void togglechatSwitchesThePlayersBroadcastsOffAndOn() throws Exception {
      proxy.handle("perm Dave welsara.togglechat");
      run("[Dave] You will no longer see punishment broadcasts.", "chat Dave /togglechat");
      // The setting flips on each call, so the second call puts it back as it was.
      run("[Dave] You will see punishment broadcasts again.", "chat Dave /togglechat");
   }

   @Test
   void wrongUsesAnswerWithTheirMessage() throws Exception {
      // Dave lacks the permission for checkban; checkmute with no name is a wrong use, and Nobody
      // has no history row.
      run("[Dave] You have no permission for this command.", "chat Dave /checkban Carol");
      run("Wrong use of the command; see its usage.", "checkmute");
      run("Player not found.", "history Nobody");
   }
}
