/*
 * Handles Bukkit player joins by queueing a JoinCheckTask on the host's DatabaseAccess service, so
 * no database work happens inside the event handler. The private dispatchRecord optionally sends a
 * join notice and then kicks the player with a screen built from the cache record and the database
 * time. The static getHost and callDispatchRecord let other classes reach the host and that
 * private method.
 */
package welsara;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

public final class PlayerJoinListener implements Listener {
   private final transient ByteWriter host;
   private static final transient String playerKey;
   protected static transient String cipherSeed = "26826";

   @EventHandler
   public final void onPlayerJoin(PlayerJoinEvent e) {
      Player player = e.getPlayer();
      DatabaseAccess database = this.host.getService(DatabaseAccess.class);
      // The listener, player and database are all handed to the task, which runs whenever
      // DatabaseAccess processes its queue.
      database.queue(new JoinCheckTask(this, player, database));
   }

   /**
    * When notifyOnJoin is on, cacheOwner.sendMessage gets the join message, formatted with
    * cacheStore and the sender, with its "player" placeholder replaced by the ip argument. Every
    * path that completes normally ends in cacheOwner.kick.
    */
   private final void dispatchRecord(CommandSender2 commandSender, String uuid, String ip, String name, CacheStore cacheStore, CacheOwner cacheOwner, ConfigManager configManager, Connection2 db) {
      String serverName = ServerInfo2.getName();
      // The database time is read before messaging, so the failure path below can still use it for
      // the kick screen.
      long currentTime = db.currentTime();

      try {
         if (configManager.getSettings().notifyOnJoin()) {
            cacheOwner.sendMessage(uuid, Formatter.replace(Formatter.applySender(Formatter.format(Messages.joinMessage, cacheStore), commandSender), "player", ip), true);
         }
      } catch (Throwable e) {
         // the record is still handed on before the failure is rethrown
         if (serverName != null) {
            // With a null cacheStore, a WrappedException from Comparisons.fail is recorded and
            // rethrown, replacing the original Throwable.
            if (cacheStore == null) {
               try {
                  Comparisons.fail();
               } catch (WrappedException failure) {
                  Diagnostics.recordFailure();
                  throw passThrough(failure);
               }
            }
            // When messaging fails and serverName is non-null, the kick still happens before the
            // original Throwable is rethrown.
            cacheOwner.kick(commandSender, cacheOwner.buildScreen(cacheStore, ip, uuid, name, currentTime, db));
         }
         throw e;
      }

      try {
         // The same null check as the failure path, done before the kick screen is built from
         // cacheStore.
         if (cacheStore == null) {
            Comparisons.fail();
         }
      } catch (WrappedException failure) {
         Diagnostics.recordFailure();
         throw passThrough(failure);
      }
      // The screen gets uuid, ip, name and the single timestamp read above.
      cacheOwner.kick(commandSender, cacheOwner.buildScreen(cacheStore, ip, uuid, name, currentTime, db));
   }

   public PlayerJoinListener(ByteWriter host) {
      this.host = host;
   }

   public static final ByteWriter getHost(PlayerJoinListener listener) {
      return listener.host;
   }

   public static final void callDispatchRecord(PlayerJoinListener listener, CommandSender2 commandSender, String uuid, String ip, String name, CacheStore cacheStore, CacheOwner cacheOwner, ConfigManager configManager, Connection2 db) {
      listener.dispatchRecord(commandSender, uuid, ip, name, cacheStore, cacheOwner, configManager, db);
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }

   static {
      while(!PlayerJoinListener.class.getSimpleName().startsWith("")) {
         ;
      }

      char[] chars = "".toCharArray();
      int length = chars.length;
      int key = 102;

      // XOR pass over the embedded string data
      for (int index = 0; index < length; index++) {
         int temp;
         switch(index % 7) {
         case 0:
            temp = 4;
            break;
         case 1:
            temp = 107;
            break;
         case 2:
            temp = 57;
            break;
         case 3:
            temp = 103;
            break;
         case 4:
            temp = 63;
            break;
         case 5:
            temp = 50;
            break;
         default:
            temp = 47;
         }

         chars[index] = (char)(chars[index] ^ (key ^ temp));
      }

      new String(chars).intern();
      playerKey = "player";
      Object o = null;

   }
}
