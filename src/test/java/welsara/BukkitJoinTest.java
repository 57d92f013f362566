package welsara;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welsara.EnforcementTest.NOW;
import static welsara.EnforcementTest.uuid;

/** The join check and the online players on Bukkit, through the Bukkit stand-in's players. */
class BukkitJoinTest extends BukkitTest {
   @Test
   void bannedPlayerIsKickedWithTheBanScreen() throws Exception {
      punish("BAN", uuid("Ann"), "10.2.0.1", "u-staff", "*", NOW, 0, false);
      String reply = run("[Ann kicked] You are banned from this server.", "join Ann 10.2.0.1");
      assertTrue(reply.contains("Reason: reason"), reply);
   }

   @Test
   void joinWritesAHistoryRowWithoutAuthMe() throws Exception {
      run("Bea joined", "join Bea 10.2.0.2");
      Object row = historyRow("Bea");
      assertEquals(uuid("Bea") + " 10.2.0.2", call(row, "getUuid") + " " + call(row, "getIp"));
   }

   @Test
   void onlinePlayersFollowJoinsAndQuits() throws Exception {
      run("Dan joined", "join Cal 10.2.0.3", "join Dan 10.2.0.4");
      // The online list may not yet show a join when the output line appears, so it is polled up
      // to 100 times 50 ms, and polled again for Cal's removal after the quit.
      for (int i = 0; i < 100 && !players().contains("Dan"); i++) {
         Thread.sleep(50);
      }
      // players() ends every name with a space, so "Cal " cannot match a longer name that starts
      // with Cal.
      assertTrue(players().contains("Cal ") && players().contains("Dan "), players());
      run("Cal left", "quit Cal");
      for (int i = 0; i < 100 && players().contains("Cal "); i++) {
         Thread.sleep(50);
      }
      assertFalse(players().contains("Cal "), players());
      assertTrue(players().contains("Dan "), players());
   }
}
