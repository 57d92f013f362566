// Stand-in for the Bukkit API (compiled with the project, never shipped): only the members that the plug-in and the Bukkit stand-in (welsara.stub.StubBukkit) use.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    private Bukkit() { }

    public static Server getServer() { return server; }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
