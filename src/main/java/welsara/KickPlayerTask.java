/*
 * Runnable that kicks the captured Bukkit player with the reason given at construction, so the
 * kick happens whenever the task is run.
 */
package welsara;

import org.bukkit.entity.Player;

final class KickPlayerTask implements Runnable
{
    protected final transient Player player;
    protected final transient String reason;
    protected final transient CacheOwner owner;
    
    KickPlayerTask(final CacheOwner owner, final Player player, final String reason) {
        this.owner = owner;
        this.player = player;
        this.reason = reason;
    }
    
    @Override
    public final void run() {
        // Bukkit's kickPlayer disconnects the player and shows them the reason text.
        this.player.kickPlayer(this.reason);
    }
}
