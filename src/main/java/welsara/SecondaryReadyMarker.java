/*
 * Handles the proxy's login, post-login, server-connect and disconnect events. onLogin checks for
 * a ban in the database off the event thread and either cancels the login with a screen or caches
 * the player's punishments. onPostLogin queues the login record. onServerConnect checks only the
 * cached entries. onDisconnect drops that player's cache.
 */
package welsara;

import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

/**
 * The proxy's login listener, installed by LoginListenerTask: bans at login and at server connect, the history row, the cache of the player's punishments.
 */
public final class SecondaryReadyMarker implements Listener2 {
   private final ByteWriter host;

   SecondaryReadyMarker(ByteWriter host) {
      this.host = host;
   }

   private CacheOwner cacheOwner() {
      return this.host.getService(CacheOwner.class);
   }

   @EventHandler
   public void onLogin(LoginEvent event) {
      Plugin plugin = StringDecoder2.instance.toPlugin(this.host);
      // The intent holds the login open until completeIntent. The finally block makes sure that
      // runs even when the database call throws.
      event.registerIntent(plugin);
      this.host.runAsync(() -> {
         try {
            this.host.getService(DatabaseAccess.class).submit(c -> {
               Connection2 connection = (Connection2)c;
               PendingConnection p = event.getConnection();
               String uuid = p.getUniqueId().toString();
               String ip = p.getAddress().getAddress().getHostAddress();
               String server = this.host.getService(ConfigManager.class).getSettings().getServerName();
               // anyScope is false. A match cancels the login with the ban screen and skips
               // loading the cache.
               CacheStore ban = connection.findMatching(uuid, ip, Kinds.BAN, server, false);
               if (ban != null) {
                  StringDecoder2.instance.cancelWithMessage(event, this.cacheOwner().buildScreen(ban, ip, uuid, p.getName(), connection.currentTime(), connection));
               } else {
                  // Only admitted players get their punishments cached, and onServerConnect later
                  // reads that cache.
                  this.cacheOwner().load(uuid, ip, connection);
               }
               return ObjectRegistry.INSTANCE;
            });
         } finally {
            event.completeIntent(plugin);
         }
      });
   }

   @EventHandler
   public void onPostLogin(PostLoginEvent event) {
      this.host.getService(DatabaseAccess.class).queue(new RecordSenderTask(this.host.getOrCreateSender(event.getPlayer())));
   }

   @EventHandler
   public void onServerConnect(ServerConnectEvent event) {
      ProxiedPlayer p = event.getPlayer();
      String uuid = p.getUniqueId().toString();
      // Uses the local clock, unlike onLogin, which takes its time from the connection.
      long now = System.currentTimeMillis();
      for (CacheStore e : this.cacheOwner().entries) {
         // Only a ban on this uuid, scoped to the target server (compared ignoring case) and not
         // expired at now cancels the connect; e.g. scope "Lobby" blocks a connect to "lobby".
         if (e.type == Kinds.BAN && uuid.equals(e.targetId) && e.scope.equalsIgnoreCase(event.getTarget().getName()) && !e.isExpired(now)) {
            String screen = this.cacheOwner().buildScreen(e, null, uuid, p.getName(), now, null);
            StringDecoder2.instance.cancelWithMessage(event, screen);
            // A player already on a server also gets the screen as a chat message, since
            // cancelling leaves them where they are.
            if (p.getServer() != null) {
               this.host.getOrCreateSender(p).sendMessage(screen);
            }
            return;
         }
      }
   }

   @EventHandler
   public void onDisconnect(PlayerDisconnectEvent event) {
      // Unloads by the same uuid string form that onLogin loaded with.
      this.cacheOwner().unload(event.getPlayer().getUniqueId().toString());
   }
}
