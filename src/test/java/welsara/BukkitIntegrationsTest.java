package welsara;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import welsara.stub.StubBukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welsara.EnforcementTest.NOW;
import static welsara.EnforcementTest.uuid;

/** AuthMe's login and the exempt check through Vault's checker, in the Bukkit stand-in with AuthMe (the failing login last). */
@TestMethodOrder(MethodOrderer.MethodName.class)
class BukkitIntegrationsTest extends BukkitTest {
   @BeforeAll
   static void startProxy() throws Exception {
      startBukkit(true);
   }

   @Test
   void authMeLoginRecordsTheHistoryRowInsteadOfTheJoin() throws Exception {
      punish("MUTE", uuid("Gus"), "10.2.0.7", "u-staff", "*", NOW, 0, false);
      run("[Gus] You have a mute", "join Gus 10.2.0.7"); // the join check has run
      // With AuthMe present the join writes no history row; the row comes only from the AuthMe
      // login below.
      assertNull(db("getExpiry", "Gus"));
      run("Gus logged in through AuthMe", "authme Gus");
      Object row = historyRow("Gus");
      assertEquals(uuid("Gus") + " 10.2.0.7", call(row, "getUuid") + " " + call(row, "getIp"));
   }

   @Test
   void exemptCheckAsksVaultsChecker() throws Exception {
      run("Hal joined", "join Hal 10.2.0.8");
      Object hal = server.getOnlinePlayers().stream().filter(p -> p.getName().equals("Hal")).findFirst().orElseThrow();
      StubBukkit.Loader loader = (StubBukkit.Loader)host.getClass().getClassLoader();
      // VaultExemptChecker is not loaded before the first exempt check and is loaded after it, so
      // that class is loaded only when the check needs it.
      assertFalse(loader.isLoaded("welsara.VaultExemptChecker"));
      Object cacheOwner = call(host, "getModule", type("CacheOwner"));
      // Vault's checker answers false for everyone: its check of the name has a hidden (blank) text
      assertFalse((Boolean)call(cacheOwner, "isExempt", call(host, "getOrCreateSender", hal), constant("Kinds", "BAN")));
      assertTrue(loader.isLoaded("welsara.VaultExemptChecker"));
   }

   @Test
   void failingAuthMeLoginTurnsAuthMeOffSoJoinsRecordHistoryAgain() throws Exception {
      run("Ivy joined", "join Ivy 10.2.0.9");
      // Renaming the history table makes the AuthMe login's write fail, and the finally block
      // restores the name even if run throws.
      db("execute", "ALTER TABLE welsara_history RENAME TO welsara_off");
      try {
         run("Ivy logged in through AuthMe", "authme Ivy");
      } finally {
         db("execute", "ALTER TABLE welsara_off RENAME TO welsara_history");
      }
      // After that failure a second AuthMe login of Ivy writes nothing, while a plain join of Jon
      // writes a history row again.
      run("Jon joined", "authme Ivy", "join Jon 10.2.0.10");
      Object row = historyRow("Jon");
      assertEquals(uuid("Jon"), call(row, "getUuid"));
      assertNull(db("getExpiry", "Ivy")); // the listener is gone
   }
}
