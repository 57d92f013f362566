package welsara;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Two proxy stand-ins, each in its own process (the plug-in holds static state), on one folder and so one H2 file,
 * which both open in AUTO_SERVER mode: what one proxy does reaches the other through the SYNC table.
 */
class SyncTest {
   static Path dir;
   static Stand a;
   static Stand b;

   /** A stand-in process: lines go to its standard input, and what it prints is kept. */
   static final class Stand {
      final Process process;
      final StringBuffer out = new StringBuffer();
      final PrintWriter in;

      Stand() throws IOException {
         String cp = "target/stub-classes" + java.io.File.pathSeparator + Files.readString(Path.of("target/proxy-classpath.txt")).trim();
         this.process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp, "welsara.stub.StubProxy", dir.toString())
            .redirectErrorStream(true).start();
         this.in = new PrintWriter(this.process.getOutputStream(), true, StandardCharsets.UTF_8);
         Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(this.process.getInputStream(), StandardCharsets.UTF_8))) {
               for (String line = r.readLine(); line != null; line = r.readLine()) {
                  this.out.append(line).append('\n');
               }
            } catch (IOException e) {
               this.out.append(e).append('\n');
            }
         });
         reader.setDaemon(true);
         reader.start();
      }

      /** Sends the lines, then waits (the sync interval is two seconds) until the text is printed after them. */
      String run(String expected, String... lines) throws InterruptedException {
         int from = this.out.length();
         for (String line : lines) {
            this.in.println(line);
         }
         return this.await(from, expected);
      }

      String await(int from, String expected) throws InterruptedException {
         for (int i = 0; i < 300; i++) {
            String printed = this.out.substring(from);
            if (printed.contains(expected)) {
               return printed;
            }
            Thread.sleep(50);
         }
         return fail("no '" + expected + "' in:\n" + this.out.substring(from));
      }
   }

   @BeforeAll
   static void start() throws Exception {
      dir = Files.createTempDirectory("welsara-sync");
      Files.createDirectories(dir.resolve("plugins"));
      Files.copy(Path.of("target/welsara-2.3.8.jar"), dir.resolve("plugins/welsara.jar"));
      a = new Stand();
      a.await(0, "Enabled plugin");
      b = new Stand();
      b.await(0, "Enabled plugin");
      Thread.sleep(3000); // the first poll (after 2 s) only marks where each proxy starts reading
   }

   @AfterAll
   static void stop() throws Exception {
      for (Stand s : new Stand[] {a, b}) {
         s.in.println("end");
         s.process.waitFor();
      }
   }

   @Test
   void kickOfPlayerOnOtherProxyIsForwarded() throws Exception {
      b.run("Bob joined", "join Bob 10.0.0.2");
      int from = a.out.length();
      a.run("The kick was sent to the other servers.", "kick Bob go away");
      b.run("[Bob kicked] You were kicked by Console.");
      a.await(from, "Bob was kicked on another server.");
      a.run("kick by Console", "history Bob"); // stored by the proxy that kicked him
   }

   @Test
   void punishmentIsShownAndEnforcedOnOtherProxy() throws Exception {
      a.run("Dora joined", "join Carl 10.0.0.3", "join Dora 10.0.0.4");
      int from = a.out.length();
      b.run("Done: ban", "ban Carl cheating");
      a.await(from, "got a ban by");
      a.await(from, "[Carl kicked] You are banned from this server.");
      b.run("Done: mute", "mute Dora spam");
      a.await(from, "got a mute");
      Thread.sleep(2500); // the cache reload may come one poll after the broadcast
      String said = a.run("[Dora] You are muted", "chat Dora hello");
      assertFalse(said.contains("<Dora> hello"));
   }
}
