/*
 * Starts the plug-in with MariaDB settings for a server it cannot open. It checks that the module
 * falls back to OfflineConnection, which reports itself offline and closed, and that the failure
 * is logged.
 */
package welsara;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OfflineTest extends ProxyTest {
   @BeforeAll
   static void startProxy() throws Exception {
      startProxy("database: {driver: mariadb, host: 127.0.0.1, port: 1}\n");
   }

   @Test
   void aDatabaseThatCannotBeOpenedGivesTheOfflineConnection() throws Exception {
      Object connection = connection();
      assertEquals("welsara.OfflineConnection", connection.getClass().getName());
      assertTrue((Boolean)call(connection, "isOffline"));
      assertTrue((Boolean)call(connection, "isClosed"));
      assertTrue(out.toString().contains("cannot be opened, running offline"), out.toString());
   }
}
