package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The public API as another plug-in uses it: a listener registered through Events hears of the commands' work. */
class ApiTest extends ProxyTest {
   /** A listener that records "method value" for each call; one named "failing" throws instead. */
   static Object listener(String name, List<String> heard) throws Exception {
      Class<?> type = type("api.Events$Listener");
      return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> switch (m.getName()) {
         // Object's own methods are answered here rather than recorded, so only listener events
         // reach the list; equals and hashCode follow identity.
         case "equals" -> p == a[0];
         case "hashCode" -> System.identityHashCode(p);
         case "toString" -> name;
         default -> {
            if (name.equals("failing")) {
               throw new IllegalStateException("listener failed");
            }
            // The last argument is recorded when it is a String, as for broadcastSent's message;
            // otherwise the first argument is an entry and its reason is recorded, giving lines
            // such as "entryAdded griefing".
            heard.add(m.getName() + " " + (a[a.length - 1] instanceof String s ? s : call(a[0], "getReason")));
            yield null;
         }
      });
   }

   static Object events() throws Exception {
      return type("api.Events").getMethod("get").invoke(null);
   }

   static void await(List<String> heard, String expected) throws InterruptedException {
      // Waits up to 100 times 50 ms for a line that starts with the expected text; the final
      // assert then shows the whole list if none does.
      for (int i = 0; i < 100 && heard.stream().noneMatch(h -> h.startsWith(expected)); i++) {
         Thread.sleep(50);
      }
      assertTrue(heard.stream().anyMatch(h -> h.startsWith(expected)), () -> expected + " not in " + heard);
   }

   @Test
   void listenerHearsOfBanBroadcastAndUnban() throws Exception {
      List<String> heard = new CopyOnWriteArrayList<>();
      Object listener = listener("plain", heard);
      call(events(), "register", listener);
      // A second register of the same listener must fail, and reflection wraps that
      // IllegalArgumentException in an InvocationTargetException.
      InvocationTargetException twice = assertThrows(InvocationTargetException.class, () -> call(events(), "register", listener));
      assertInstanceOf(IllegalArgumentException.class, twice.getCause());

      run("Done: ban", "join Eve 10.0.0.5", "ban Eve griefing");
      await(heard, "entryAdded griefing");
      await(heard, "broadcastSent");
      run("ban was removed", "unban Eve");
      await(heard, "entryRemoved griefing");
      call(events(), "unregister", listener);
   }

   @Test
   void failingListenerIsLoggedAndOthersStillHear() throws Exception {
      List<String> heard = new CopyOnWriteArrayList<>();
      Object failing = listener("failing", heard);
      Object plain = listener("plain", heard);
      call(events(), "register", failing);
      call(events(), "register", plain);
      // The failing listener is registered first, yet the plain one still hears broadcastSent, and
      // the failure's message appears in output marked [SEVERE].
      String printed = run("listener failed", "join Finn 10.0.0.6", "warn Finn spam");
      await(heard, "broadcastSent");
      assertTrue(printed.contains("[SEVERE]"), printed);
      call(events(), "unregister", failing);
      call(events(), "unregister", plain);
   }
}
