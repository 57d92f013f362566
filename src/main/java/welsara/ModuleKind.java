/*
 * Proxy-side online-player source for Handler. The count and the lists are read from the running
 * ProxyServer on each call, with nothing cached.
 */
package welsara;

import java.util.Collection;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * The proxy's online-player source.
 */
abstract class ModuleKind extends Handler {
   public ModuleKind(ByteWriter host) {
      super(host);
   }

   @Override
   public int getOnlinePlayerCount() {
      return ProxyServer.getInstance().getOnlineCount();
   }

   @Override
   public Object[] getOnlinePlayersArray() {
      return ProxyServer.getInstance().getPlayers().toArray();
   }

   @Override
   public CommandSender2[] getPlayers() {
      Collection<ProxiedPlayer> players = ProxyServer.getInstance().getPlayers();
      if (players.isEmpty()) {
         // Returns the shared empty array instead of allocating one when nobody is online.
         return CommandSender2.EMPTY;
      }
      // Each ProxiedPlayer is mapped through host.getOrCreateSender into the plug-in's sender
      // type.
      return players.stream().map(this.host::getOrCreateSender).toArray(CommandSender2[]::new);
   }
}
