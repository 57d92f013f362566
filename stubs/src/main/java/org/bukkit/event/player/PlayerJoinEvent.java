// Stand-in for the Bukkit API (compiled with the project, never shipped; nothing runs it on the proxy): only the members the plug-in uses.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {
    public Player getPlayer() { throw new UnsupportedOperationException("not in the Bukkit stand-in"); }
}
