package welsara;

import org.bukkit.entity.Player;

/**
 * After a join, makes the senders of the online players ahead of their first use.
 */
final class JoinTask implements Runnable {
   private final OnlinePlayerTracker tracker;

   JoinTask(OnlinePlayerTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public void run() {
      for (Player player : this.tracker.players) {
         OnlinePlayerTracker.getCoreFor(this.tracker).getOrCreateSender(player);
      }
   }
}
