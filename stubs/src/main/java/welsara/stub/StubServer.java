// Stand-in for the BungeeCord proxy runtime (a test and start host, never shipped).
package welsara.stub;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class StubServer implements ServerInfo {
    private final StubProxy proxy;
    private final String name;
    private final InetSocketAddress address;

    public StubServer(StubProxy proxy, String name, InetSocketAddress address) {
        this.proxy = proxy;
        this.name = name;
        this.address = address != null ? address : InetSocketAddress.createUnresolved("127.0.0.1", 25565);
    }

    @Override public String getName() { return name; }
    @Override public InetSocketAddress getAddress() { return address; }
    @Override public SocketAddress getSocketAddress() { return address; }
    @Override public Collection<ProxiedPlayer> getPlayers() {
        return proxy.getPlayers().stream().filter(p -> p.getServer() != null && p.getServer().getInfo() == this).toList();
    }
    @Override public String getMotd() { return ""; }
    @Override public boolean isRestricted() { return false; }
    /**
     * Any sender may reach any server, unlike BungeeCord, which checks the server's restricted
     * flag and permission.
     */
    @Override public boolean canAccess(CommandSender sender) { return true; }
    @Override public String toString() { return "StubServer(" + name + ")"; }

    // Not needed by plug-ins under test.
    @Override public String getPermission() { throw StubProxy.no(); }
    @Override public void sendData(String channel, byte[] data) { throw StubProxy.no(); }
    @Override public boolean sendData(String channel, byte[] data, boolean queue) { throw StubProxy.no(); }
    @Override public void ping(Callback<ServerPing> callback) { throw StubProxy.no(); }
}
