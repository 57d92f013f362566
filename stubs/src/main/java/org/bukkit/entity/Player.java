// Stand-in for the Bukkit API (compiled with the project, never shipped; nothing runs it on the proxy): only the members the plug-in uses.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

public interface Player {
    String getName();
    UUID getUniqueId();
    InetSocketAddress getAddress();
}
