package welsara;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import welsara.stub.StubBukkit;

/**
 * Starts the plug-in jar in the Bukkit server stand-in instead of the proxy one, once per test class,
 * with the helpers of ProxyTest working on it.
 */
abstract class BukkitTest extends ProxyTest {
   static StubBukkit server;

   @BeforeAll
   static void startProxy() throws Exception {
      startBukkit(false);
   }

   /** Starts with the stand-in of AuthMe when asked (a subclass hides startProxy() to call it). */
   static void startBukkit(boolean authMe) throws Exception {
      prepare(null);
      server = StubBukkit.start(dir.toFile(), authMe, false);
      started(server.getPlugin("WelsaRa"), server::handle);
   }

   @AfterAll
   static void stopProxy() {
      server.stop();
   }

   /** The names of the players that the plug-in knows to be online. */
   static String players() throws Exception {
      StringBuilder names = new StringBuilder();
      for (Object p : (Object[])call(host, "getServerPlayers")) {
         names.append(call(p, "getName")).append(' ');
      }
      return names.toString();
   }

   /** The history row of a name, waited for: it is written on another thread. */
   static Object historyRow(String name) throws Exception {
      Object row = null;
      for (int i = 0; i < 100 && row == null; i++, Thread.sleep(50)) {
         row = db("getExpiry", name);
      }
      return row;
   }
}
