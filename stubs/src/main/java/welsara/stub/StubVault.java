// Stand-in for the Vault plug-in (a test and start host, never shipped): its permission service, with the players' groups
// set by the console line `group NAME GROUP`.
package welsara.stub;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class StubVault extends Permission {
    private final StubBukkit server;
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();

    StubVault(StubBukkit server) { this.server = server; }

    /** Adds the player to the group; returns the player's groups. */
    Set<String> add(String player, String group) {
        Set<String> set = groups.computeIfAbsent(player.toLowerCase(Locale.ROOT), p -> new ConcurrentSkipListSet<>());
        set.add(group);
        return set;
    }

    @Override public boolean hasGroupSupport() { return true; }

    @Override public String[] getPlayerGroups(String world, OfflinePlayer player) {
        return player.getName() == null ? new String[0] : groups.getOrDefault(player.getName().toLowerCase(Locale.ROOT), Set.of()).toArray(new String[0]);
    }

    /** The permissions of an online player (the server's); an offline one has none. */
    @Override public boolean playerHas(String world, OfflinePlayer player, String permission) {
        return player instanceof Player p && server.player(p.getName()) == p && p.hasPermission(permission);
    }
}
