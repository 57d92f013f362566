package welsara;

import org.bukkit.entity.Player;

/**
 * Runs the tracker's handling for one player.
 */
final class PlayerRunnable implements Runnable {
    protected final Player player;
    protected final OnlinePlayerTracker dispatcher;

    PlayerRunnable(OnlinePlayerTracker dispatcher, Player player) {
        this.dispatcher = dispatcher;
        this.player = player;
    }

    @Override
    public final void run() {
        OnlinePlayerTracker.getCore(dispatcher)
                           .removeSender(player);
    }

}
