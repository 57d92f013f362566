package welsara;

/**
 * Takes the online players again a tick after a join or quit, when the server's list has them as they are.
 */
final class RefreshTask implements Runnable {
   private final OnlinePlayerTracker tracker;

   RefreshTask(OnlinePlayerTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public void run() {
      this.tracker.players = OnlinePlayerTracker.fetchOnlinePlayers();
   }
}
