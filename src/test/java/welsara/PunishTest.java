package welsara;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The punishment commands and their undoing, typed in the stand-in, with the stored rows checked. */
class PunishTest extends ProxyTest {
   static String uuid(String name) {
      return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
   }

   static Object active(String kind, String name) throws Exception {
      return db("findActive", uuid(name), null, constant("Kinds", kind));
   }

   @BeforeAll
   static void players() throws Exception {
      for (String line : List.of("join Staff 10.0.0.9", "perm Staff welsara.notify", "perm Staff welsara.notify.silent",
                                 "join Bob 10.0.0.2", "join Carol 10.0.0.3", "join Dan 10.0.0.4", "join Erin 10.0.0.5", "join Finn 10.0.0.6")) {
         proxy.handle(line);
      }
      db("recordLogin", "Gina", "u-gina", "10.0.0.7");
   }

   @Test
   void banKicksAndStoresTheBanAndUnbanLiftsIt() throws Exception {
      // This local shadows the captured output field within this method.
      String out = run("[Staff] Bob got a ban", "ban Bob cheating");
      assertTrue(out.contains("[Bob kicked] You are banned from this server."), out);
      Object ban = active("BAN", "Bob");
      // A plain ban by the console stores end 0 and the executor name Console.
      assertEquals(List.of("cheating", "Console", 0L), List.of(get(ban, "reason"), get(ban, "executorName"), get(ban, "end")));
      run("Bob's ban was removed by Console", "unban Bob");
      assertNull(active("BAN", "Bob"));
      // Both hover sections are dropped from the reason in the reply, leaving griefing spam.
      run("for griefing spam.", "ban Bob {hoverText: first} griefing {hoverText: second} spam"); // the reply drops both hover sections
   }

   @Test
   void tempbanStoresItsEndAndIpbanTheIp() throws Exception {
      // Gina is offline and is found through her history row under u-gina.
      run("Gina got a ban", "tempban Gina 2h griefing");
      long end = (Long)get(db("findActive", "u-gina", null, constant("Kinds", "BAN")), "end");
      // 2h is 7,200,000 ms after the command, and the minute of slack covers the wait in run().
      assertTrue(Math.abs(end - System.currentTimeMillis() - 7_200_000L) < 60_000L, String.valueOf(end));
      run("[Carol kicked]", "ipban -s Carol alt accounts");
      // Asked with a uuid that never logged in, so only an IP ban on Carol's address can match; -s
      // stored silent as true.
      Object ipban = db("findActive", "u-other", "10.0.0.3", constant("Kinds", "BAN"));
      assertEquals(List.of(true, true), List.of(get(ipban, "ipban"), get(ipban, "silent")));
   }

   @Test
   void muteTellsThePlayerAndUnmuteLiftsIt() throws Exception {
      run("[Dan] You got a mute from Console", "tempmute Dan 1d spam");
      assertNotNull(active("MUTE", "Dan"));
      run("Dan's mute was removed", "unmute Dan");
      assertNull(active("MUTE", "Dan"));
   }

   @Test
   void warnStoresAWarningAndUnwarnLiftsIt() throws Exception {
      run("[Erin] You got a warning from Console", "warn Erin language");
      assertNotNull(active("WARNING", "Erin"));
      run("Erin's warning was removed", "unwarn Erin");
      assertNull(active("WARNING", "Erin"));
   }

   @Test
   void kickDisconnectsAndStoresTheKick() throws Exception {
      run("[Finn kicked] You were kicked by Console.", "kick Finn afk");
      List<?> kicks = List.of();
      for (int i = 0; i < 100 && kicks.isEmpty(); i++, Thread.sleep(50)) {
         // The kick row is written after the kick is printed, so this polls up to 100 times, 50 ms
         // apart.
         kicks = (List<?>)db("findAll", uuid("Finn"), "Finn", constant("Kinds", "KICK"), "*", true); // stored after the kick
      }
      assertEquals("afk", get(kicks.get(0), "reason"));
   }

   @Test
   void wrongUsesAnswerAndChangeNothing() throws Exception {
      run("Wrong use of the command; see its usage.", "ban");
      run("Wrong use of the command; see its usage.", "tempban Erin soon");
      run("Player not found.", "mute Nobody");
      // The -sender-uuid value nobody makes both ban and kick a wrong use.
      run("Wrong use of the command; see its usage.", "ban -sender-uuid=nobody Nobody");
      run("Wrong use of the command; see its usage.", "kick -sender-uuid=nobody Nobody");
      run("That player has no active ban.", "unban Erin");
      run("[Staff] You have no permission for this command.", "chat Staff /ban Erin");
      proxy.handle("perm Erin welsara.exempt");
      proxy.handle("perm Staff welsara.kick");
      // Erin holds welsara.exempt, so Staff's kick is refused and no kick is printed, while the
      // console's mute below still applies.
      run("[Staff] That player cannot be punished.", "chat Staff /kick Erin");
      assertFalse(out.toString().contains("[Erin kicked]"));
      run("Erin got a mute", "mute Erin");
      // The second mute is refused, so exactly one active mute row remains.
      run("That player already has an active mute.", "mute Erin");
      assertEquals(1, ((List<?>)db("findAll", uuid("Erin"), "Erin", constant("Kinds", "MUTE"), "*", false)).size());
   }
}
