package welsara;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The settings file as written by hand before the start, and the filling of message placeholders. */
class ConfigTest extends ProxyTest {
   @BeforeAll
   static void startProxy() throws Exception {
      // Hides ProxyTest.startProxy(), so JUnit runs only this one and the file exists before the
      // plug-in starts.
      startProxy("server-name: Hub\nconsole-name: Moderator\n");
   }

   @Test
   void aSettingChangedInTheFileIsReadByThePlugin() throws Exception {
      Object settings = call(call(plugin(), "getModule", type("ConfigManager")), "getSettings");
      // isRecursiveLookup is not in the written file, yet it reads true.
      assertEquals(java.util.List.of("Hub", true), java.util.List.of(call(settings, "getServerName"), call(settings, "isRecursiveLookup")));
      db("recordLogin", "Gina", "u-gina", "10.0.0.7");
      // Staff gets welsara.notify to see the broadcast, whose executor is the console name
      // Moderator.
      run("[Staff] Gina got a warning by Moderator", "join Staff 10.0.0.9", "perm Staff welsara.notify", "warn Gina spam");
   }

   @Test
   void placeholdersAreFilledFromTheEntry() throws Exception {
      // 90,000,000 ms is 25 hours, so {duration} prints as 1d 1h. The entry was never stored, so
      // {id} is 0, and {player} is left as it is.
      Object entry = entry("MUTE", "u-1", "10.0.0.1", "s-1", "*", 1000L, 1000L + 90_000_000L, false);
      var format = type("Formatter").getDeclaredMethod("format", CharSequence.class, type("CacheStore"));
      format.setAccessible(true);
      assertEquals("0 mute u-1 reason Staff 1d 1h * lobby {player}",
         format.invoke(null, "{id} {type} {uuid} {reason} {executor} {duration} {scope} {origin} {player}", entry));
   }
}
