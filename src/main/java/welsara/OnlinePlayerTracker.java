/*
 * Keeps a cached array of the server's online players, refreshed from Bukkit on enable and on each
 * join and quit event. Count, raw-array and sender views all read that cache. Each refresh also
 * asks the host to run the refresh task one tick later. A static paused flag starts true at class
 * load and gates getPlayers.
 */
package welsara;

import java.lang.reflect.Method;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class OnlinePlayerTracker extends OnlinePlayerProvider implements Listener {
   /**
    * Shared zero-length array, returned for empty results and passed to toArray so the collection
    * allocates a Player[] of exactly its size.
    */
   private static final Player[] EMPTY_PLAYERS = new Player[0];
   private static Method onlinePlayersMethod;
   private static final boolean reflective;
   protected Player[] players;
   private final Runnable refreshTask;
   private static boolean paused;

   static {
      // Because reflective is fixed to false here, fetchOnlinePlayers takes the
      // Bukkit.getOnlinePlayers path.
      setPaused(true);
      onlinePlayersMethod = null;
      reflective = false;
   }

   /**
    * Rethrows any Throwable, checked or not, without declaring it; the return type lets callers
    * write throw sneakyThrow(t) so the compiler sees the branch end.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
   }

   public OnlinePlayerTracker(ByteWriter host) {
      super(host);
      this.players = EMPTY_PLAYERS;
      this.refreshTask = new RefreshTask(this);
   }

   public static final Player[] fetchOnlinePlayers() {
      try {
         boolean active = isActive();
         if (reflective) {
            return (Player[]) onlinePlayersMethod.invoke(null);
         }
         Collection onlinePlayers = Bukkit.getOnlinePlayers();
         if (!active && onlinePlayers.isEmpty()) {
            return EMPTY_PLAYERS;
         }
         return (Player[]) onlinePlayers.toArray(EMPTY_PLAYERS);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public final void disable() {
      this.players = EMPTY_PLAYERS;
      this.host.unregisterListeners(this);
   }

   @Override
   public final int getOnlinePlayerCount() {
      return this.players.length;
   }

   @Override
   public final Object[] getOnlinePlayersArray() {
      return this.players;
   }

   @Override
   public final CommandSender2[] getPlayers() {
      boolean active = isActive();
      Player[] src = this.players;
      int length = src.length;
      if (!active && length == 0) {
         return CommandSender2.EMPTY;
      }

      // One slot per cached player; slots are filled through host.getOrCreateSender only while
      // paused.
      CommandSender2[] result = new CommandSender2[length];
      int index = 0;
      for (Player player : src) {
         if (active) {
            break;
         }
         result[index++] = this.host.getOrCreateSender(player);
      }

      return result;
   }

   @Override
   public final void enable() {
      // Because active is read before refresh and registration, the final setPaused restores
      // paused to its value on entry: true stays true.
      boolean active = isActive();
      this.refresh();
      this.host.registerComponent(this);
      this.host.registerListeners(this);
      if (!StateCheck.check()) {
         return;
      }
      setPaused(!active);
   }

   @EventHandler(
      priority = EventPriority.MONITOR
   )
   public final void handlePlayerJoin(PlayerJoinEvent event) {
      this.refresh();
      this.host.runAsync(new JoinTask(this));
   }

   @EventHandler(
      priority = EventPriority.MONITOR
   )
   public final void handlePlayerQuit(PlayerQuitEvent event) {
      // The leaving player is captured for the async task before the cache is refreshed.
      Player player = event.getPlayer();
      this.host.runAsync(new PlayerRunnable(this, player));
      this.refresh();
   }

   public final void refresh() {
      this.players = fetchOnlinePlayers();
      // Each refresh, whether from enable, join or quit, schedules the refresh task one tick
      // later.
      this.host.runLater(this.refreshTask, 1L);
   }

   static final ByteWriter getCoreFor(OnlinePlayerTracker tracker) {
      return tracker.host;
   }

   static final ByteWriter getCore(OnlinePlayerTracker tracker) {
      return tracker.host;
   }

   public static final void setPaused(boolean value) {
      OnlinePlayerTracker.paused = value;
   }

   public static final boolean isPaused() {
      return paused;
   }

   public static final boolean isActive() {
      if (!isPaused()) {
         return true;
      }
      return false;
   }
}
