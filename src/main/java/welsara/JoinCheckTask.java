package welsara;

import org.bukkit.entity.Player;

/**
 * The Bukkit join check, on the database thread: records the history row (unless AuthMe does at its login), then hands a ban or mute of the player to the listener.
 */
final class JoinCheckTask extends AbstractTask implements Task {
   private final PlayerJoinListener listener;
   private final Player player;

   JoinCheckTask(PlayerJoinListener listener, Player player, DatabaseAccess database) {
      super(1);
      this.listener = listener;
      this.player = player;
   }

   @Override
   public Object invoke(Object argument) {
      Connection2 c = (Connection2)argument;
      ByteWriter host = PlayerJoinListener.getHost(this.listener);
      CommandSender2 sender = host.getOrCreateSender(this.player);
      String name = this.player.getName();
      String uuid = this.player.getUniqueId().toString();
      String ip = this.player.getAddress().getAddress().getHostAddress();
      if (!host.getService(Integrations.class).getAuthMe().isEnabled()) {
         c.recordLogin(name, uuid, ip); // with AuthMe, at its login instead
      }
      ConfigManager config = host.getService(ConfigManager.class);
      CacheStore entry = c.findMatching(uuid, ip, Kinds.BAN, config.getSettings().getServerName(), false);
      if (entry == null) {
         entry = c.findActive(uuid, ip, Kinds.MUTE);
      }
      if (entry != null) {
         PlayerJoinListener.callDispatchRecord(this.listener, sender, uuid, ip, name, entry, host.getService(CacheOwner.class), config, c);
      }
      return ObjectRegistry.INSTANCE;
   }
}
