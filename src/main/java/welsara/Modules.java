/*
 * Builds the module array for the host's platform. Platform 0 gets the player tracker and
 * integrations, and any other platform gets the async runner, disconnect listener and command
 * registrar.
 */
package welsara;

/**
 * The modules of each platform, in the order they are enabled.
 */
final class Modules {
   private Modules() {
   }

   public static CountHandle[] createAll(ByteWriter host) {
      if (host.getPlatform() == 0) {
         // ConfigManager, DatabaseAccess and CacheOwner lead both arrays in the same order.
         return new CountHandle[]{new ConfigManager(host), new DatabaseAccess(host), new CacheOwner(host), new OnlinePlayerTracker(host), new Integrations(host)};
      }
      return new CountHandle[]{new ConfigManager(host), new DatabaseAccess(host), new CacheOwner(host), new AsyncTaskRunner(host), new DisconnectListener(host), new BungeeCommandRegistrar(host)};
   }
}
