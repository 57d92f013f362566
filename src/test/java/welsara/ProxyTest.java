package welsara;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import net.md_5.bungee.api.plugin.Plugin;
import welsara.stub.StubProxy;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the plug-in jar in the proxy stand-in, once per test class (each class runs in its own JVM),
 * and runs console lines in it with what they print captured.
 */
abstract class ProxyTest {
   static Path dir;
   static StubProxy proxy;
   /** The plug-in under test and what runs a console line: the proxy stand-in's, or the Bukkit stand-in's (BukkitTest). */
   static Object host;
   static Predicate<String> console;
   static final ByteArrayOutputStream out = new ByteArrayOutputStream();

   @BeforeAll
   static void startProxy() throws Exception {
      startProxy(null);
   }

   /** Starts with this config.yml in the data folder, when not null (a subclass hides startProxy() to call it). */
   static void startProxy(String config) throws Exception {
      prepare(config);
      proxy = StubProxy.start(dir.toFile());
      started(plugin(), proxy::handle);
   }

   /** A new folder with the plug-in jar in plugins/, and this config.yml when not null; the output is captured from then on. */
   static void prepare(String config) throws Exception {
      dir = Files.createTempDirectory("welsara");
      Files.createDirectories(dir.resolve("plugins/WelsaRa"));
      if (config != null) {
         Files.writeString(dir.resolve("plugins/WelsaRa/config.yml"), config);
      }
      Files.copy(Path.of("target/welsara-2.3.8.jar"), dir.resolve("plugins/welsara.jar"), StandardCopyOption.REPLACE_EXISTING);
      System.setOut(new PrintStream(out, true));
   }

   static void started(Object plugin, Predicate<String> lines) throws Exception {
      host = plugin;
      console = lines;
      Object cacheOwner = call(host, "getModule", type("CacheOwner"));
      for (int i = 0; i < 100 && get(cacheOwner, "activeMarker") == null; i++) {
         Thread.sleep(50); // the login listener is installed a tick after the start
      }
   }

   @AfterAll
   static void stopProxy() {
      proxy.stop();
   }

   static Plugin plugin() {
      return proxy.getPluginManager().getPlugin("WelsaRa");
   }

   static File dataFolder() {
      return plugin().getDataFolder();
   }

   /** Calls the method of that name and argument count, declared by the target's class or a superclass. */
   static Object call(Object target, String method, Object... args) throws Exception {
      for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
         for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
               m.setAccessible(true);
               return m.invoke(target, args);
            }
         }
      }
      throw new NoSuchMethodException(method);
   }

   /** The plug-in's class of that simple name. */
   static Class<?> type(String name) throws ClassNotFoundException {
      return Class.forName("welsara." + name, true, host.getClass().getClassLoader());
   }

   /** A connection as the DatabaseAccess module hands it out. */
   static Object connection() throws Exception {
      return call(call(host, "getModule", type("DatabaseAccess")), "getConnection");
   }

   static Object db(String method, Object... args) throws Exception {
      Object connection = connection();
      try {
         return call(connection, method, args);
      } finally {
         call(connection, "close");
      }
   }

   @SuppressWarnings({"unchecked", "rawtypes"})
   static Object constant(String type, String name) throws Exception {
      return Enum.valueOf((Class)type(type), name);
   }

   static Object get(Object target, String field) throws Exception {
      var f = target.getClass().getDeclaredField(field);
      f.setAccessible(true);
      return f.get(target);
   }

   static Object entry(String kind, String uuid, String ip, String staff, String scope, long start, long end, boolean ipban) throws Exception {
      var c = type("CacheStore").getDeclaredConstructors()[0];
      c.setAccessible(true);
      return c.newInstance(constant("Kinds", kind), uuid, ip, "reason", staff, "Staff", start, end, scope, "lobby", false, ipban, false);
   }

   /** Stores a punishment under the next id of its table. */
   static Object punish(String kind, String uuid, String ip, String staff, String scope, long start, long end, boolean ipban) throws Exception {
      Object e = entry(kind, uuid, ip, staff, scope, start, end, ipban);
      var id = e.getClass().getDeclaredField("id");
      id.setAccessible(true);
      id.setLong(e, (Long)db("getLastId", call(constant("Kinds", kind), "getTable")) + 1);
      db("insert", e);
      return e;
   }

   static long id(Object entry) throws Exception {
      return entry == null ? -1 : (Long)get(entry, "id");
   }

   /** Runs the lines and returns what was printed from then until the text is seen (the commands run on other threads). */
   static String run(String expected, String... lines) throws InterruptedException {
      int from = out.toString().length();
      for (String line : lines) {
         console.test(line);
      }
      for (int i = 0; i < 100; i++) {
         String printed = out.toString().substring(from);
         if (printed.contains(expected)) {
            return printed;
         }
         Thread.sleep(50);
      }
      return fail("no '" + expected + "' in:\n" + out.toString().substring(from));
   }
}
