// Stand-in for a Bukkit server (a test and start host, never shipped): a player, with what it is sent and kicked with printed.
package welsara.stub;

import static welsara.stub.StubBukkit.out;
import static welsara.stub.StubBukkit.strip;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.entity.Player;

public class StubBukkitPlayer implements Player {
    private final StubBukkit server;
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;

    StubBukkitPlayer(StubBukkit server, String name, InetSocketAddress address) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.address = address;
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public InetSocketAddress getAddress() { return address; }
    @Override public String getDisplayName() { return name; }
    @Override public boolean isOnline() { return server.player(name) == this; }
    @Override public void sendMessage(String message) { out("[" + name + "] " + strip(message)); }
    /** Players here are no operators, so they hold no permission. */
    @Override public boolean hasPermission(String permission) { return false; }

    /** As on Bukkit, only the main thread may kick. */
    @Override public void kickPlayer(String message) {
        if (!server.scheduler.isMainThread()) throw new IllegalStateException("Asynchronous player kick!");
        if (!isOnline()) return;
        out("[" + name + " kicked] " + strip(message));
        server.remove(this);
    }
}
