// Stand-in for the Bukkit API (compiled with the project, never shipped): only the members that the plug-in and the Bukkit stand-in (welsara.stub.StubBukkit) use.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
