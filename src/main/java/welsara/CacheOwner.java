package welsara;

import java.util.Set;

/**
 * The punishment manager: the cache of active punishments of online players and their enforcement.
 */
final class CacheOwner extends CountHandle {
   Set<String> toggled = SetFactory.createSet();

   public CacheOwner(ByteWriter host) {
      super(host);
   }

   public CharSequence format(long time) {
      return ((ConfigManager)this.host.getModule(ConfigManager.class)).formatDate(time);
   }

   /** A sync message from another proxy (ListenerCallback): kicks, broadcasts, the server check and cache reloads. */
   void onSync(Record origin, Column type, String message) {
      DatabaseAccess db = (DatabaseAccess)this.host.getModule(DatabaseAccess.class);
      switch (type) {
         case BROADCAST -> this.broadcast(null, message, "broadcast");
         case SILENT_BROADCAST -> this.broadcast(null, message, "silent");
         case SERVER_CHECK -> {
            try (Connection2 c = db.getConnection()) {
               c.alterColumn(Column.TYPE, message);
            }
         }
         case KICK_REQUEST -> {
            // the kicker's uuid and name, the target's name, the reason
            String[] kick = message.split(AsyncTaskRunner.getZeroWidthString(), 4);
            for (CommandSender2 target : this.host.getServerPlayers()) {
               if (target.getName().equalsIgnoreCase(kick[2])) {
                  try (Connection2 c = db.getConnection()) {
                     long now = c.currentTime();
                     CacheStore entry = new CacheStore(Kinds.KICK, target.getUniqueIdString(), target.getAddress(), kick[3], kick[0], kick[1], now, 0L,
                        "*", origin.getName(), false, false, false);
                     this.process(target, this.buildRecord(entry, target.getAddress(), target.getUniqueIdString(), target.getName(), now, c));
                     c.alterColumn(Column.NAME, kick[2]);
                  }
               }
            }
         }
         case VALUE, SQL -> {
            if (type == Column.SQL) {
               new ClearTask(this).run();
            }
            try (Connection2 c = db.getConnection()) {
               for (CommandSender2 p : this.host.getServerPlayers()) {
                  if (type == Column.SQL || p.getUniqueIdString().equals(message)) {
                     this.unload(p.getUniqueIdString());
                     this.load(p.getUniqueIdString(), p.getAddress(), c);
                  }
               }
            }
         }
         default -> {
         }
      }
   }

   // placeholder until the enforcement branch is merged: minimal stand-ins of its members, for compiling only
   public volatile boolean bypassEnabled;
   final Set<CacheStore> entries = java.util.concurrent.ConcurrentHashMap.newKeySet();

   public void load(String uuid, String ip, Connection2 c) {
      CacheStore mute = c.findMatching(uuid, ip, Kinds.MUTE, "*", false);
      if (mute != null) {
         this.entries.add(mute);
      }
   }

   public void unload(String uuid) {
      this.entries.removeIf(e -> uuid.equals(e.targetId));
   }

   public String buildRecord(CacheStore entry, String ip, String uuid, String name, long now, Connection2 c) {
      return Formatter.replace(Formatter.format(Messages.kickScreen, entry), "player", name);
   }

   public void process(CommandSender2 target, String screen) {
      ((net.md_5.bungee.api.connection.ProxiedPlayer)target.getSender()).disconnect(net.md_5.bungee.api.chat.TextComponent.fromLegacyText(screen));
   }

   public void broadcast(CommandSender2 sender, CharSequence text, String kind) {
      this.host.getLogger().info(text.toString());
      for (CommandSender2 p : this.host.getServerPlayers()) {
         BaseCommand.formatter.sendHoverText(p, text);
      }
   }
   // end of the placeholder
}
