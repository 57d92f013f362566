package welsara;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends ProxyTest {
   @Test
   void startsWithDisconnectListenerAsPlayerSourceAndEndDisablesIt() throws Exception {
      Object plugin = plugin();
      assertTrue((Boolean)call(plugin, "isStarted"));
      assertEquals("welsara.DisconnectListener", call(plugin, "getServerSource").getClass().getName());
      // ProxyTest passes no config, so prepare writes neither file here, and both must come from
      // the plug-in itself.
      assertTrue(new java.io.File(dataFolder(), "config.yml").isFile() && new java.io.File(dataFolder(), "messages.yml").isFile());

      assertFalse(proxy.handle("end"));
      proxy.stop();
      assertFalse((Boolean)call(plugin, "isStarted"));
      assertNull(call(plugin, "getModuleArray"));
   }
}
