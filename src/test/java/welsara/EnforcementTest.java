package welsara;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Bans at login and server connect, mutes in chat and the history row, through the stand-in's players. */
class EnforcementTest extends ProxyTest {
   static final long NOW = System.currentTimeMillis();

   static String uuid(String name) {
      return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
   }

   @Test
   void bannedLoginIsRefusedWithItsReason() throws Exception {
      punish("BAN", uuid("Ann"), "10.1.0.1", "u-staff", "*", NOW, 0, false);
      String reply = run("[Ann kicked] You are banned from this server.", "join Ann 10.1.0.1");
      assertTrue(reply.contains("Reason: reason"), reply);
      // The ban is not an IP ban, so another account on the same address still joins.
      run("Amy joined", "join Amy 10.1.0.1");
   }

   @Test
   void ipBanRefusesEveryAccountOnTheIp() throws Exception {
      punish("BAN", "u-other", "10.1.0.2", "u-staff", "*", NOW, 0, true);
      run("[Ben kicked] You are banned", "join Ben 10.1.0.2");
   }

   @Test
   void expiredBanIsAdmitted() throws Exception {
      punish("BAN", uuid("Cid"), "10.1.0.3", "u-staff", "*", NOW - 2000, NOW - 1000, false);
      run("Cid joined", "join Cid 10.1.0.3");
   }

   @Test
   void serverScopedBanRefusesOnlyThatServer() throws Exception {
      punish("BAN", uuid("Dan"), "10.1.0.4", "u-staff", "lobby", NOW, 0, false);
      punish("BAN", uuid("Eve"), "10.1.0.5", "u-staff", "lobby", NOW, 0, false);
      // Dan is already on hub, so the lobby ban only refuses the connect with a message; Eve
      // connects to lobby without first reaching hub and is kicked instead.
      run("Dan connected to hub", "join Dan 10.1.0.4", "connect Dan hub");
      String reply = run("[Dan] You are banned from this server.", "connect Dan lobby");
      assertFalse(reply.contains("Dan connected to lobby"), reply);
      run("[Eve kicked] You are banned from this server.", "join Eve 10.1.0.5", "connect Eve lobby");
      // Banned from lobby while on hub, so Fin is told but stays online until he tries lobby.
      run("[Fin] You got a ban", "join Fin 10.1.0.8", "connect Fin hub", "ban -server=lobby Fin elsewhere"); // on hub: stays online
      run("[Fin] You are banned from this server.", "connect Fin lobby");
   }

   @Test
   void mutedChatIsCancelledUntilTheMuteExpires() throws Exception {
      long end = System.currentTimeMillis() + 3000;
      punish("MUTE", uuid("Fay"), "10.1.0.6", "u-staff", "*", NOW, end, false);
      run("Gus joined", "join Fay 10.1.0.6", "join Gus 10.1.0.7");
      // Both plain chat and the /msg command are cancelled while the mute lasts.
      String reply = run("[Fay] You are muted by Staff", "chat Fay hello", "chat Fay /msg Gus hi");
      assertFalse(reply.contains("<Fay> hello") || reply.contains("Unknown command"), reply);
      run("<Gus> hi", "chat Gus hi");
      // Sleeps until 100 ms past the mute's end; max keeps the argument from going negative, which
      // Thread.sleep rejects.
      Thread.sleep(Math.max(0, end - System.currentTimeMillis() + 100));
      run("<Fay> hello again", "chat Fay hello again");
   }

   @Test
   void acceptedLoginWritesAHistoryRow() throws Exception {
      run("Hal joined", "join Hal 10.1.0.9");
      Object row = null;
      // The row is written after the join is printed, so this polls up to 100 times, 50 ms apart.
      for (int i = 0; i < 100 && row == null; i++, Thread.sleep(50)) {
         row = db("getExpiry", "Hal");
      }
      assertEquals(uuid("Hal") + " 10.1.0.9", call(row, "getUuid") + " " + call(row, "getIp"));
   }
}
