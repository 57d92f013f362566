// Stand-in for the BungeeCord proxy runtime (a test and start host, never shipped).
package welsara.stub;

import static welsara.stub.StubProxy.no;
import static welsara.stub.StubProxy.out;
import static welsara.stub.StubProxy.text;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.dialog.Dialog;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.score.Scoreboard;

public class StubPlayer implements ProxiedPlayer {
    private final StubProxy proxy;
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private volatile String displayName;
    volatile ServerInfo server;
    final AtomicBoolean gone = new AtomicBoolean();

    public StubPlayer(StubProxy proxy, String name, InetSocketAddress address) {
        this.proxy = proxy;
        this.name = name;
        this.displayName = name;
        // The UUID always comes from the offline-mode name hash, even though this stub's config
        // reports online mode. A real online-mode proxy takes the account's UUID from the login.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.address = address;
    }

    private void print(String legacy) { out("[" + name + "] " + ChatColor.stripColor(legacy)); }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public String getUUID() { return uuid.toString(); }
    @Override public InetSocketAddress getAddress() { return address; }
    @Override public SocketAddress getSocketAddress() { return address; }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    /**
     * No PermissionCheckEvent is fired here, so listeners cannot change the answer as they can in
     * BungeeCord. A granted "*" also passes every check.
     */
    @Override public boolean hasPermission(String perm) { return permissions.contains(perm) || permissions.contains("*"); }
    @Override public void setPermission(String perm, boolean value) { if (value) permissions.add(perm); else permissions.remove(perm); }
    @Override public Collection<String> getPermissions() { return Collections.unmodifiableSet(permissions); }
    @Override public Collection<String> getGroups() { return List.of(); }
    @Override public Locale getLocale() { return null; }
    @Override public boolean isConnected() { return !gone.get(); }

    @Override public void sendMessage(String message) { print(message); }
    @Override public void sendMessages(String... messages) { for (String m : messages) print(m); }
    @Override public void sendMessage(BaseComponent... message) { print(text(message)); }
    @Override public void sendMessage(BaseComponent message) { print(text(message)); }
    @Override public void sendMessage(ChatMessageType type, BaseComponent... message) { print(text(message)); }
    @Override public void sendMessage(ChatMessageType type, BaseComponent message) { print(text(message)); }
    @Override public void sendMessage(UUID sender, BaseComponent... message) { print(text(message)); }
    @Override public void sendMessage(UUID sender, BaseComponent message) { print(text(message)); }

    @Override public void disconnect(String reason) {
        if (!gone.get()) out("[" + name + " kicked] " + ChatColor.stripColor(reason));
        proxy.remove(this);
        gone.set(true);
    }
    @Override public void disconnect(BaseComponent... reason) { disconnect(text(reason)); }
    @Override public void disconnect(BaseComponent reason) { disconnect(text(reason)); }

    @Override public void connect(ServerInfo target) { connect(target, ServerConnectEvent.Reason.PLUGIN); }
    @Override public void connect(ServerInfo target, ServerConnectEvent.Reason reason) { proxy.connect(this, target, reason); }
    @Override public void connect(ServerInfo target, Callback<Boolean> callback) { connect(target, callback, ServerConnectEvent.Reason.PLUGIN); }
    /**
     * Succeeds unless a listener cancels ServerConnectEvent, with no backend connection. The
     * callback runs at once on the calling thread with a null error, where BungeeCord answers
     * after its connection attempt.
     */
    @Override public void connect(ServerInfo target, Callback<Boolean> callback, ServerConnectEvent.Reason reason) {
        boolean ok = proxy.connect(this, target, reason);
        if (callback != null) callback.done(ok, null);
    }
    /**
     * The request's timeout and retry settings are ignored, and only SUCCESS or EVENT_CANCEL is
     * ever reported.
     */
    @Override public void connect(ServerConnectRequest req) {
        boolean ok = proxy.connect(this, req.getTarget(), req.getReason());
        if (req.getCallback() != null)
            req.getCallback().done(ok ? ServerConnectRequest.Result.SUCCESS : ServerConnectRequest.Result.EVENT_CANCEL, null);
    }

    /**
     * A fresh wrapper is built on each call, and its data and disconnect methods throw instead of
     * reaching a backend.
     */
    @Override public Server getServer() {
        ServerInfo info = server;
        return info == null ? null : new Server() {
            @Override public ServerInfo getInfo() { return info; }
            @Override public InetSocketAddress getAddress() { return info.getAddress(); }
            @Override public SocketAddress getSocketAddress() { return info.getSocketAddress(); }
            @Override public boolean isConnected() { return StubPlayer.this.isConnected() && server == info; }
            @Override public void sendData(String channel, byte[] data) { throw no(); }
            @Override public void disconnect(String reason) { throw no(); }
            @Override public void disconnect(BaseComponent... reason) { throw no(); }
            @Override public void disconnect(BaseComponent reason) { throw no(); }
            @Override public Connection.Unsafe unsafe() { throw no(); }
        };
    }

    /**
     * A new object is returned on each call. Online mode is fixed at true, and version, virtual
     * host and listener throw.
     */
    @Override public PendingConnection getPendingConnection() {
        return new PendingConnection() {
            @Override public String getName() { return name; }
            @Override public UUID getUniqueId() { return uuid; }
            @Override public String getUUID() { return uuid.toString(); }
            @Override public InetSocketAddress getAddress() { return address; }
            @Override public SocketAddress getSocketAddress() { return address; }
            @Override public boolean isOnlineMode() { return true; }
            @Override public boolean isConnected() { return StubPlayer.this.isConnected(); }
            @Override public void disconnect(String reason) { StubPlayer.this.disconnect(reason); }
            @Override public void disconnect(BaseComponent... reason) { StubPlayer.this.disconnect(reason); }
            @Override public void disconnect(BaseComponent reason) { StubPlayer.this.disconnect(reason); }
            @Override public int getVersion() { throw no(); }
            @Override public InetSocketAddress getVirtualHost() { throw no(); }
            @Override public ListenerInfo getListener() { throw no(); }
            @Override public void setUniqueId(UUID id) { throw no(); }
            @Override public void setOnlineMode(boolean online) { throw no(); }
            @Override public boolean isLegacy() { return false; }
            @Override public boolean isTransferred() { return false; }
            @Override public CompletableFuture<byte[]> retrieveCookie(String cookie) { throw no(); }
            @Override public CompletableFuture<byte[]> sendData(String channel, byte[] data) { throw no(); }
            @Override public Connection.Unsafe unsafe() { throw no(); }
        };
    }

    @Override public String toString() { return "StubPlayer(" + name + ")"; }

    // Not needed by plug-ins under test.
    @Override public void addGroups(String... groups) { throw no(); }
    @Override public void removeGroups(String... groups) { throw no(); }
    @Override public int getPing() { throw no(); }
    @Override public void sendData(String channel, byte[] data) { throw no(); }
    @Override public void chat(String message) { throw no(); }
    @Override public ServerInfo getReconnectServer() { throw no(); }
    @Override public void setReconnectServer(ServerInfo server) { throw no(); }
    @Override public byte getViewDistance() { throw no(); }
    @Override public ChatMode getChatMode() { throw no(); }
    @Override public boolean hasChatColors() { throw no(); }
    @Override public SkinConfiguration getSkinParts() { throw no(); }
    @Override public MainHand getMainHand() { throw no(); }
    @Override public void setTabHeader(BaseComponent header, BaseComponent footer) { throw no(); }
    @Override public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) { throw no(); }
    @Override public void resetTabHeader() { throw no(); }
    @Override public void sendTitle(Title title) { throw no(); }
    @Override public boolean isForgeUser() { throw no(); }
    @Override public Map<String, String> getModList() { throw no(); }
    @Override public Scoreboard getScoreboard() { throw no(); }
    @Override public CompletableFuture<byte[]> retrieveCookie(String cookie) { throw no(); }
    @Override public void storeCookie(String cookie, byte[] data) { throw no(); }
    @Override public void transfer(String host, int port) { throw no(); }
    @Override public String getClientBrand() { throw no(); }
    @Override public void clearDialog() { throw no(); }
    @Override public void showDialog(Dialog dialog) { throw no(); }
    @Override public void sendServerLinks(List<ServerLink> links) { throw no(); }
    @Override public Connection.Unsafe unsafe() { throw no(); }
}
