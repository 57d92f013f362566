/*
 * Presents a PendingConnection as a ProxiedPlayer, so code that takes a player can be handed a
 * connection that is still logging in. Identity and state calls pass straight through to the
 * wrapped connection: getPendingConnection, name, both UUID forms, both addresses and isConnected.
 * Every other overridden method throws an UnsupportedOperationException built by unsupported().
 * The wrapper keeps no state but the connection, so each answer is read from it at call time.
 */
package welsara;

import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * A pending connection seen as a player, for the reconnect handler; only the connection's own data is answered.
 */
final class ConnectionWrapper implements ProxiedPlayer {
   /**
    * The only source of answers. It is set once in the constructor and cannot be replaced, so the
    * wrapper stays tied to the connection it was built with.
    */
   private final PendingConnection connection;

   /**
    * The argument is stored unchecked. A null here is only noticed at the first forwarding call,
    * which then throws NullPointerException.
    */
   public ConnectionWrapper(PendingConnection connection) {
      this.connection = connection;
   }

   /**
    * Hands back the wrapped connection itself, so a caller holding this player view can reach the
    * real PendingConnection.
    */
   @Override public PendingConnection getPendingConnection() { return this.connection; }
   /**
    * Nothing is cached here: each getter asks the connection anew, so two calls return whatever
    * the connection holds at those moments.
    */
   @Override public String getName() { return this.connection.getName(); }
   @Override public java.util.UUID getUniqueId() { return this.connection.getUniqueId(); }
   /**
    * The string form of the id, taken from the connection, next to the UUID object returned just
    * above.
    */
   @Override public String getUUID() { return this.connection.getUUID(); }
   @Override public java.net.InetSocketAddress getAddress() { return this.connection.getAddress(); }
   @Override public java.net.SocketAddress getSocketAddress() { return this.connection.getSocketAddress(); }
   /**
    * Reports the live state of the pending connection, so it turns false once that connection
    * closes.
    */
   @Override public boolean isConnected() { return this.connection.isConnected(); }
   /**
    * The remaining methods (chat, permissions, groups, server switching, messages, titles,
    * cookies, disconnect) need a joined player. They throw instead of returning a default, so a
    * caller that goes past the identity getters fails at once instead of acting on invented data.
    */
   @Override public String getClientBrand() { throw unsupported(); }
   @Override public String getDisplayName() { throw unsupported(); }
   @Override public boolean hasChatColors() { throw unsupported(); }
   @Override public boolean hasPermission(String a0) { throw unsupported(); }
   @Override public boolean isForgeUser() { throw unsupported(); }
   @Override public byte getViewDistance() { throw unsupported(); }
   @Override public int getPing() { throw unsupported(); }
   @Override public java.util.Collection<String> getGroups() { throw unsupported(); }
   @Override public java.util.Collection<String> getPermissions() { throw unsupported(); }
   @Override public java.util.Locale getLocale() { throw unsupported(); }
   @Override public java.util.Map<String, String> getModList() { throw unsupported(); }
   @Override public java.util.concurrent.CompletableFuture<byte[]> retrieveCookie(String a0) { throw unsupported(); }
   @Override public net.md_5.bungee.api.SkinConfiguration getSkinParts() { throw unsupported(); }
   @Override public net.md_5.bungee.api.config.ServerInfo getReconnectServer() { throw unsupported(); }
   @Override public net.md_5.bungee.api.connection.Connection.Unsafe unsafe() { throw unsupported(); }
   @Override public net.md_5.bungee.api.connection.ProxiedPlayer.ChatMode getChatMode() { throw unsupported(); }
   @Override public net.md_5.bungee.api.connection.ProxiedPlayer.MainHand getMainHand() { throw unsupported(); }
   @Override public net.md_5.bungee.api.connection.Server getServer() { throw unsupported(); }
   @Override public net.md_5.bungee.api.score.Scoreboard getScoreboard() { throw unsupported(); }
   @Override public void addGroups(String... a0) { throw unsupported(); }
   @Override public void chat(String a0) { throw unsupported(); }
   @Override public void clearDialog() { throw unsupported(); }
   @Override public void connect(net.md_5.bungee.api.ServerConnectRequest a0) { throw unsupported(); }
   @Override public void connect(net.md_5.bungee.api.config.ServerInfo a0) { throw unsupported(); }
   @Override public void connect(net.md_5.bungee.api.config.ServerInfo a0, net.md_5.bungee.api.Callback<java.lang.Boolean> a1) { throw unsupported(); }
   @Override public void connect(net.md_5.bungee.api.config.ServerInfo a0, net.md_5.bungee.api.Callback<java.lang.Boolean> a1, net.md_5.bungee.api.event.ServerConnectEvent.Reason a2) { throw unsupported(); }
   @Override public void connect(net.md_5.bungee.api.config.ServerInfo a0, net.md_5.bungee.api.event.ServerConnectEvent.Reason a1) { throw unsupported(); }
   @Override public void disconnect(String a0) { throw unsupported(); }
   @Override public void disconnect(net.md_5.bungee.api.chat.BaseComponent a0) { throw unsupported(); }
   @Override public void disconnect(net.md_5.bungee.api.chat.BaseComponent... a0) { throw unsupported(); }
   @Override public void removeGroups(String... a0) { throw unsupported(); }
   @Override public void resetTabHeader() { throw unsupported(); }
   @Override public void sendData(String a0, byte[] a1) { throw unsupported(); }
   @Override public void sendMessage(String a0) { throw unsupported(); }
   @Override public void sendMessage(java.util.UUID a0, net.md_5.bungee.api.chat.BaseComponent a1) { throw unsupported(); }
   @Override public void sendMessage(java.util.UUID a0, net.md_5.bungee.api.chat.BaseComponent... a1) { throw unsupported(); }
   @Override public void sendMessage(net.md_5.bungee.api.ChatMessageType a0, net.md_5.bungee.api.chat.BaseComponent a1) { throw unsupported(); }
   @Override public void sendMessage(net.md_5.bungee.api.ChatMessageType a0, net.md_5.bungee.api.chat.BaseComponent... a1) { throw unsupported(); }
   @Override public void sendMessage(net.md_5.bungee.api.chat.BaseComponent a0) { throw unsupported(); }
   @Override public void sendMessage(net.md_5.bungee.api.chat.BaseComponent... a0) { throw unsupported(); }
   @Override public void sendMessages(String... a0) { throw unsupported(); }
   @Override public void sendServerLinks(java.util.List<net.md_5.bungee.api.ServerLink> a0) { throw unsupported(); }
   @Override public void sendTitle(net.md_5.bungee.api.Title a0) { throw unsupported(); }
   @Override public void setDisplayName(String a0) { throw unsupported(); }
   @Override public void setPermission(String a0, boolean a1) { throw unsupported(); }
   @Override public void setReconnectServer(net.md_5.bungee.api.config.ServerInfo a0) { throw unsupported(); }
   @Override public void setTabHeader(net.md_5.bungee.api.chat.BaseComponent a0, net.md_5.bungee.api.chat.BaseComponent a1) { throw unsupported(); }
   @Override public void setTabHeader(net.md_5.bungee.api.chat.BaseComponent[] a0, net.md_5.bungee.api.chat.BaseComponent[] a1) { throw unsupported(); }
   @Override public void showDialog(net.md_5.bungee.api.dialog.Dialog a0) { throw unsupported(); }
   @Override public void storeCookie(String a0, byte[] a1) { throw unsupported(); }
   @Override public void transfer(String a0, int a1) { throw unsupported(); }

   /**
    * Builds a fresh exception with no message on each call. The methods write "throw
    * unsupported()", so every branch ends in a throw and the non-void methods compile without a
    * return value.
    */
   private static UnsupportedOperationException unsupported() {
      return new UnsupportedOperationException();
   }
}
