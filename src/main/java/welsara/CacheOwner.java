/*
 * Keeps the active mutes and server-scoped bans of the players online on this server in memory. It
 * enforces them: it answers chat mute checks without touching the database, kicks players and
 * checks exemptions. BanExecutor adds and removes entries as commands run, load and unload fill
 * the cache around a player's session, and onSync reloads it when another proxy reports a change.
 * broadcast delivers punishment notices to the console, the API listeners and the staff. Start-up
 * through execute must run before the chat and login paths, since execute sets database and
 * installs the listeners.
 */
package welsara;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import welsara.api.Events;

import org.bukkit.entity.Player;

/**
 * The punishment manager: the cache of active punishments of online players and their enforcement.
 */
final class CacheOwner extends CountHandle {
   /**
    * Volatile because it is read on chat threads and written elsewhere.
    */
   public volatile boolean chatLocked;
   /** Active mutes and server-scoped bans of the players online here. */
   final Set<CacheStore> entries = ConcurrentHashMap.newKeySet();
   /**
    * Uuid strings of the players who turned broadcasts off; broadcast skips them.
    */
   Set<String> toggled = SetFactory.createSet();
   ReadyMarker activeMarker;
   /**
    * Creates a LoginListenerTask each time it is scheduled, so the login listener is installed a
    * given number of ticks after start-up.
    */
   final Retry retryTask = new Retry();
   DatabaseAccess database;
   private ChatListener chatListener;

   public CacheOwner(ByteWriter host) {
      super(host);
   }

   /** Installs the login listener through LoginListenerTask a little later. */
   final class Retry {
      void schedule(long ticks) {
         CacheOwner.this.host.runLater(new LoginListenerTask(CacheOwner.this, ""), ticks);
      }
   }

   @Override
   public void execute() {
      this.database = (DatabaseAccess)this.host.getModule(DatabaseAccess.class);
      // Events.install gets the registry before the login listener is scheduled below.
      Events.install(EntryNotifier.REGISTRY); // before the plug-ins that use the public API start
      // Only platform 1 registers the chat listener here.
      if (this.host.getPlatform() == 1) {
         this.chatListener = new ChatListener(this.host);
         this.host.registerListeners(this.chatListener);
      }
      this.retryTask.schedule(1L);
   }

   @Override
   public void disable() {
      new LoginListenerTask(this, null).run();
      if (this.chatListener != null) {
         this.host.unregisterListeners(this.chatListener);
      }
      // Runs after the listeners are removed, so no new entry arrives while the cache is cleared.
      new ClearTask(this).run();
   }

   public static ByteWriter primaryConfig(CacheOwner owner) {
      return owner.host;
   }

   public static ByteWriter secondaryConfig(CacheOwner owner) {
      return owner.host;
   }

   public static ByteWriter primaryData(CacheOwner owner) {
      return owner.host;
   }

   public static ByteWriter secondaryData(CacheOwner owner) {
      return owner.host;
   }

   /** The player's mute, from the cache only: the chat thread must not wait for the database. */
   public CacheStore lookup(UUID uuid, String ip) {
      long now = System.currentTimeMillis();
      for (CacheStore e : this.entries) {
         if (e.type != Kinds.MUTE) {
            continue;
         }
         // Expired mutes are removed during the lookup itself; the concurrent key set allows
         // removal while iterating. For example, a mute with end 1000 checked at now 1000 is
         // dropped and not returned.
         if (e.isExpired(now)) {
            this.entries.remove(e);
         } else if (uuid.toString().equals(e.targetId) || e.ipban && ip != null && ip.equals(e.targetIp)) {
            return e;
         }
      }
      return null;
   }

   /** Caches the player's active mute here and bans for single servers. */
   public void load(String uuid, String ip, Connection2 c) {
      // Only the mute for this server's name is cached, and only one, as findMatching returns.
      CacheStore mute = c.findMatching(uuid, ip, Kinds.MUTE, this.settings().getServerName(), false);
      if (mute != null) {
         this.entries.add(mute);
      }
      for (Object o : c.findAll(uuid, null, Kinds.BAN, "*", false)) {
         CacheStore ban = (CacheStore)o;
         // Global bans are not cached here: a player under a global ban is kicked rather than left
         // online.
         if (!"*".equals(ban.scope)) {
            this.entries.add(ban);
         }
      }
   }

   public void unload(String uuid) {
      // Entries with no uuid, such as pure ip punishments, have a null targetId and so are never
      // removed here.
      this.entries.removeIf(e -> uuid.equals(e.targetId));
   }

   public void sendMuteNotice(CommandSender2 sender, CharSequence message, CacheStore mute) {
      this.host.runAsync(new SendMessageTask(this, sender, Formatter.format(Messages.MUTE_NOTICE, mute)));
   }

   public void sendMessage(CommandSender2 sender, String message) {
      BaseCommand.formatter.sendHoverText(sender, message);
   }

   /** Sends to that player (name or uuid) if online here. */
   public void sendMessage(String nameOrUuid, CharSequence message, boolean hover) {
      for (CommandSender2 p : this.host.getServerPlayers()) {
         if (p.getName().equalsIgnoreCase(nameOrUuid) || p.getUniqueIdString().equals(nameOrUuid)) {
            if (hover) {
               BaseCommand.formatter.sendHoverText(p, message);
            } else {
               p.sendMessage(message.toString());
            }
         }
      }
   }

   /** The disconnect screen of a ban or kick; "" for the other kinds. */
   public String buildScreen(CacheStore entry, String ip, String uuid, String name, long now, Connection2 c) {
      // Only bans and kicks have a screen; for the other kinds kick below returns without doing
      // anything.
      Messages screen = entry.type == Kinds.BAN ? Messages.BAN_SCREEN : entry.type == Kinds.KICK ? Messages.kickScreen : null;
      if (screen == null) {
         return "";
      }
      return Formatter.replace(Formatter.format(screen, entry), "player", name);
   }

   public void kick(CommandSender2 target, String screen) {
      if (screen.isEmpty()) {
         return;
      }
      // Platform 0 schedules the kick through KickPlayerTask after 0 ticks, while the proxy
      // disconnects the player at once.
      if (this.host.getPlatform() == 0) {
         this.host.runLater(new KickPlayerTask(this, (Player)target.getSender(), screen), 0L);
         return;
      }
      ((ProxiedPlayer)target.getSender()).disconnect(TextComponent.fromLegacyText(screen));
   }

   public boolean isExempt(CommandSender2 target, Kinds kind) {
      // Either the general exempt permission or the one for this kind, such as
      // "welsara.exempt.mute", is enough.
      if (target.hasPermission("welsara.exempt") || target.hasPermission("welsara.exempt." + kind.name().toLowerCase(Locale.ROOT))) {
         return true;
      }
      // Vault is asked only on platform 0 and only when the settings enable it. The uuid string
      // must parse as a UUID.
      return this.isListedExempt(target.getName(), target.getUniqueIdString(), target.getAddress()) || this.host.getPlatform() == 0 && this.settings().isVaultEnabled()
         && VaultExemptChecker.instance.isExempt(this.host, target.getName(), UUID.fromString(target.getUniqueIdString()), kind.name(),
            this.host.getService(Integrations.class).getVaultPermission(), this.host.getService(ConfigManager.class));
   }

   /** The lower-case name or uuid, or the ip, is in the settings' exempt list. */
   boolean isListedExempt(String name, String uuid, String ip) {
      Set<String> exempt = this.settings().getExempt();
      // The name and uuid are compared in lower case, while the ip is compared as it is. A null
      // uuid skips only the uuid test.
      return exempt.contains(name.toLowerCase(Locale.ROOT)) || uuid != null && exempt.contains(uuid.toLowerCase(Locale.ROOT)) || exempt.contains(ip);
   }

   public static boolean canOverrideExempt(CommandSender2 sender, Kinds kind) {
      // Only the console or an admin may punish an exempt player, whatever the kind.
      return !sender.isPlayer() || sender.hasPermission("welsara.admin");
   }

   /** To the console and the players with the notify permission who did not turn broadcasts off. */
   public void broadcast(CommandSender2 sender, CharSequence text, String kind) {
      this.host.runAsync(new LogTask(this.host.getLogger(), text.toString()));
      this.host.runAsync(new BroadcastTask(EntryNotifier.REGISTRY.getListeners(), this.host, sender == null ? null : sender.getName(), text.toString()));
      // Silent notices need the separate silent permission.
      String permission = "silent".equals(kind) ? "welsara.notify.silent" : "welsara.notify";
      PlayerExclusionFilter excluded = null;
      // On platform 0 the toggled uuids are parsed into UUIDs for PlayerExclusionFilter; elsewhere
      // the uuid strings are compared directly.
      if (this.host.getPlatform() == 0) {
         Set<UUID> off = new HashSet<>();
         this.toggled.forEach(uuid -> off.add(UUID.fromString(uuid)));
         excluded = new PlayerExclusionFilter(sender, off);
      }
      for (CommandSender2 p : this.host.getServerPlayers()) {
         boolean toggledOff = excluded != null ? excluded.isExempt((Player)p.getSender()) : this.toggled.contains(p.getUniqueIdString());
         if (p.hasPermission(permission) && !toggledOff) {
            BaseCommand.formatter.sendHoverText(p, text);
         }
      }
   }

   public CharSequence format(long time) {
      return ((ConfigManager)this.host.getModule(ConfigManager.class)).formatDate(time);
   }

   private Settings2 settings() {
      return ((ConfigManager)this.host.getModule(ConfigManager.class)).getSettings();
   }

   /** A sync message from another proxy (ListenerCallback): kicks, broadcasts, the server check and cache reloads (which kick a player banned elsewhere). */
   void onSync(Record origin, Column type, String message) {
      DatabaseAccess db = (DatabaseAccess)this.host.getModule(DatabaseAccess.class);
      switch (type) {
         // These come from BanExecutor's publish on another proxy; the sender is null and the
         // notice is not published again.
         case BROADCAST -> this.broadcast(null, message, "broadcast");
         case SILENT_BROADCAST -> this.broadcast(null, message, "silent");
         case SERVER_CHECK -> {
            try (Connection2 c = db.getConnection()) {
               // Answers the check by publishing the same message under TYPE.
               c.publish(Column.TYPE, message);
            }
         }
         case KICK_REQUEST -> {
            // the kicker's uuid and name, the target's name, the reason
            String[] kick = message.split(AsyncTaskRunner.getZeroWidthString(), 4);
            for (CommandSender2 target : this.host.getServerPlayers()) {
               // Every online player whose name matches, ignoring case, is kicked.
               if (target.getName().equalsIgnoreCase(kick[2])) {
                  try (Connection2 c = db.getConnection()) {
                     long now = c.currentTime();
                     CacheStore entry = new CacheStore(Kinds.KICK, target.getUniqueIdString(), target.getAddress(), kick[3], kick[0], kick[1], now, 0L,
                        "*", origin.getName(), false, false, false);
                     // The id is taken as the last KICK id plus one so that the entry and its
                     // screen carry an id before the insert.
                     entry.id = c.getLastId(Kinds.KICK.getTable()) + 1L;
                     this.kick(target, this.buildScreen(entry, target.getAddress(), target.getUniqueIdString(), target.getName(), now, c));
                     if (!this.settings().isUnlogged(kick[3])) { // stored here as KickCommand2 stores a local kick: this proxy knows the player's uuid and ip
                        c.insert(entry);
                        EntryNotifier.dispatch(this.host, entry);
                     }
                     // Publishes the kicked name under NAME.
                     c.publish(Column.NAME, kick[2]);
                  }
               }
            }
         }
         case VALUE, SQL -> {
            // An SQL message clears the whole cache first and then reloads every online player,
            // while VALUE reloads only the player whose uuid equals the message.
            if (type == Column.SQL) {
               new ClearTask(this).run();
            }
            try (Connection2 c = db.getConnection()) {
               for (CommandSender2 p : this.host.getServerPlayers()) {
                  if (type == Column.SQL || p.getUniqueIdString().equals(message)) {
                     this.unload(p.getUniqueIdString());
                     this.load(p.getUniqueIdString(), p.getAddress(), c);
                     // After the reload a ban for this server kicks the player, so a ban issued on
                     // another proxy takes effect here.
                     CacheStore ban = c.findMatching(p.getUniqueIdString(), p.getAddress(), Kinds.BAN, this.settings().getServerName(), false);
                     if (ban != null) {
                        this.kick(p, this.buildScreen(ban, p.getAddress(), p.getUniqueIdString(), p.getName(), c.currentTime(), c));
                     }
                  }
               }
            }
         }
         default -> {
         }
      }
   }
}
