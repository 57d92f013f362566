/*
 * Removes one player from the tracker's core when run, so the removal can be scheduled as a
 * Runnable; tracker and player are fixed at construction.
 */
package welsara;

import org.bukkit.entity.Player;

/**
 * Runs the tracker's handling for one player.
 */
final class PlayerRunnable implements Runnable {
    protected final Player player;
    protected final OnlinePlayerTracker tracker;

    PlayerRunnable(OnlinePlayerTracker tracker, Player player) {
        this.tracker = tracker;
        this.player = player;
    }

    @Override
    public final void run() {
        OnlinePlayerTracker.getCore(tracker)
                           .removeSender(player);
    }

}
