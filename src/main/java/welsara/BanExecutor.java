/*
 * Runs the ban-family commands as database work. The public execute hands the command to
 * DatabaseAccess, and the private execute then runs with that connection. The private execute
 * reads the label and the flags, finds the target (online, a bare ip, or from history), then
 * either deactivates the matching punishment or stores a new one. Last, it notifies other proxies,
 * the listeners and the staff. Mutes and server-scoped bans of online targets are mirrored into
 * CacheOwner.entries, which the chat and login checks read.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

/**
 * The punishment engine behind the ban-family commands: ban, ipban, mute, ipmute, warn, their temp- forms and their undoing.
 */
final class BanExecutor {
   /**
    * All 15 labels; BungeeCommandRegistrar registers one BanCommand for each label, and all of
    * them share one executor.
    */
   static final String[] LABELS = {"ban", "tempban", "ipban", "tempipban", "mute", "tempmute", "ipmute", "tempipmute", "warn", "tempwarn",
      "unban", "unmute", "unwarn", "unipban", "unipmute"};
   private final ByteWriter host;

   public BanExecutor(ByteWriter host) {
      this.host = host;
   }

   public CacheOwner getAccess() {
      return (CacheOwner)this.host.getModule(CacheOwner.class);
   }

   public CacheOwner getDispatcher() {
      return this.getAccess();
   }

   /**
    * The command runs inside the database task rather than on the caller's thread, so every lookup
    * and write below uses the one connection passed in.
    */
   public void execute(CommandSender2 sender, String label, String[] args) {
      ((DatabaseAccess)this.host.getModule(DatabaseAccess.class)).submit(c -> {
         this.execute((Connection2)c, sender, label, args);
         return ObjectRegistry.INSTANCE;
      });
   }

   private void execute(Connection2 c, CommandSender2 s, String label, String[] args) {
      // The label is peeled prefix by prefix: "un", then "temp", then "ip". For "tempipban" this
      // gives remove=false, temp=true, ipban=true and the name "ban"; for "unipmute" it gives
      // remove=true, ipban=true and "mute".
      boolean remove = label.startsWith("un");
      String name = label.substring(remove ? 2 : 0);
      boolean temp = name.startsWith("temp");
      name = name.substring(temp ? 4 : 0);
      boolean ipban = name.startsWith("ip");
      name = name.substring(ipban ? 2 : 0);
      // Any remaining name other than "ban" or "mute" falls back to WARNING, so "warn" lands here.
      Kinds kind = name.equals("ban") ? Kinds.BAN : name.equals("mute") ? Kinds.MUTE : Kinds.WARNING;
      CacheOwner owner = this.getAccess();
      String senderName = PermissionChecks.resolveValue(s);
      String senderUuid = BaseCommand.formatter.resolveName(s);
      String scope = "*";
      boolean silent = false;
      List<String> words = new ArrayList<>();
      boolean flagsEnded = false;
      for (String arg : args) {
         // After "--", or for a lone "-" or any argument without a leading dash, the argument is a
         // word (target, duration or reason).
         if (flagsEnded || !arg.startsWith("-") || arg.equals("-")) {
            words.add(arg);
            continue;
         }
         // All leading dashes are stripped, so "-s:true" and "--s:true" are the same flag, and
         // "---" becomes empty, which marks the command silent.
         String word = arg.replaceFirst("^-+", "");
         // Checked for each flag: the sender and sender-uuid overrides are ignored silently for
         // non-admins, while server= and the silent flags are open to everyone. Unknown flags are
         // dropped.
         boolean admin = PermissionChecks.checkPermission(s, "welsara.admin", true);
         if (arg.equals("--")) {
            flagsEnded = true;
         } else if (word.startsWith("sender=") && admin) {
            senderName = word.substring("sender=".length());
         } else if (word.startsWith("sender-uuid=") && admin) {
            senderUuid = PlayerLookup.resolveUuid(word.substring("sender-uuid=".length()));
            if (senderUuid == null) {
               BaseCommand.formatter.throwError(Messages.usage);
            }
         } else if (word.startsWith("server=")) {
            scope = word.substring("server=".length()).toLowerCase(Locale.ROOT);
         } else if (word.isEmpty() || word.equals("s:true") || word.equals(Messages.silentFlag.toString())) {
            silent = true;
         } else if (word.equals("s:false") || word.equals(Messages.publicFlag.toString())) {
            silent = false;
         }
      }
      // The first word is the target, so at least one word is required.
      if (words.isEmpty()) {
         BaseCommand.formatter.throwError(Messages.usage);
      }
      long now = c.currentTime();
      long end = 0L;
      int reasonStart = 1;
      if (temp) {
         // For temp labels the second word is the duration, such as "2d". The first pattern keeps
         // the amount 2 and the second keeps the unit "d", and end becomes now plus two days in
         // milliseconds.
         String duration = words.size() > 1 ? words.get(1) : "";
         Double amount = ObjectCache.parse(BaseCommand.primaryPattern().replace(duration, ""));
         TimeUnit2 unit = TimeUnit2.Companion.fromName(BaseCommand.secondaryPattern().replace(duration, ""));
         if (amount == null || unit == null) {
            BaseCommand.formatter.throwError(Messages.usage);
         }
         end = now + unit.toMillis(amount);
         reasonStart = 2;
      }
      // Math.min keeps subList in range when only the target was given, which yields an empty
      // reason.
      String reason = BaseCommand.join(words.subList(Math.min(reasonStart, words.size()), words.size()).toArray(), " ").trim();
      if (reason.contains("{hoverText:") && !PermissionChecks.checkPermission(s, "welsara.admin", true)) {
         BaseCommand.formatter.throwError(Messages.noHoverTextPermission);
      }

      String target = words.get(0);
      CommandSender2 online = null;
      // The match ignores case and does not stop at the first hit, so if several players match,
      // the last one wins.
      for (CommandSender2 player : this.host.getServerPlayers()) {
         if (player.getName().equalsIgnoreCase(target)) {
            online = player;
         }
      }
      String uuid;
      String ip;
      String targetName;
      if (online != null) {
         uuid = online.getUniqueIdString();
         ip = online.getAddress();
         targetName = online.getName();
      } else if (ipban && PlayerLookup.isAddress(target)) {
         uuid = null;
         ip = target;
         targetName = target;
      } else {
         // An offline target is resolved from history by name, uuid or ip; throwError ends the
         // command when there is no row.
         Expiry row = c.getExpiry(target);
         if (row == null) {
            BaseCommand.formatter.throwError(Messages.playerNotFound);
         }
         uuid = row.getUuid();
         ip = row.getIp();
         targetName = row.getName();
      }
      CacheStore entry = new CacheStore(kind, uuid, ip, reason, senderUuid, senderName, now, end, scope, OriginResolver.resolve(s, this.host), silent, ipban, false);
      String text;

      if (remove) {
         // Passes true as the last argument only for the global "*" scope. With ipban the ip is
         // matched as well as the uuid.
         CacheStore active = c.findMatching(uuid, ipban ? ip : null, kind, scope, "*".equals(scope));
         if (active == null) {
            BaseCommand.formatter.throwError(Formatter.replace(Messages.NOT_PUNISHED, "type", kind.name().toLowerCase(Locale.ROOT)));
         }
         c.deactivate(uuid, ipban ? ip : null, entry);
         // Drops cached entries of this kind that belong to the uuid or, for ip entries, to the
         // ip, so the chat and login checks stop enforcing them at once.
         owner.entries.removeIf(e -> e.type == kind && (uuid != null && uuid.equals(e.targetId) || e.ipban && ip != null && ip.equals(e.targetIp)));
         active.active = false;
         this.host.runAsync(new RemovalNotifier(EntryNotifier.REGISTRY.getListeners(), active.toApi(), active, this.host));
         text = Formatter.format(Messages.UNPUNISHED.toString().replace("{player}", targetName), entry);
      } else {
         // An online target is checked against permissions, the exempt list and Vault; an offline
         // one only against the exempt list.
         boolean exempt = online != null ? owner.isExempt(online, kind) : owner.isListedExempt(targetName, uuid, ip);
         if (exempt && !CacheOwner.canOverrideExempt(s, kind)) {
            BaseCommand.formatter.throwError(Messages.playerExempt.format("player", targetName));
         }
         // Warnings may stack, but a second active ban or mute of the same kind and scope is
         // refused.
         if (kind != Kinds.WARNING && c.findMatching(uuid, ipban ? ip : null, kind, scope, false) != null) {
            BaseCommand.formatter.throwError(Formatter.format(Messages.ALREADY_PUNISHED.toString().replace("{player}", targetName), entry));
         }
         // The id is taken as the table's last id plus one before the insert, so the stored row
         // and the notices carry the same id.
         entry.id = c.getLastId(kind.getTable()) + 1L;
         c.insert(entry);
         // Only a mute or a non-global ban of an online target is cached; a global ban kicks
         // instead, and an offline target loads its entries on login.
         if (online != null && (kind == Kinds.MUTE || kind == Kinds.BAN && !"*".equals(scope))) {
            owner.entries.add(entry);
         }
         Server on = online == null ? null : ((ProxiedPlayer)online.getSender()).getServer();
         // The kick happens only when the ban covers the server the player is on, either globally
         // or through a server name that matches ignoring case.
         if (online != null && kind == Kinds.BAN && ("*".equals(scope) || on != null && scope.equalsIgnoreCase(on.getInfo().getName()))) {
            CommandSender2 banned = online;
            String screen = owner.buildScreen(entry, ip, uuid, targetName, now, c);
            this.host.runAsync(() -> owner.kick(banned, screen));
         } else {
            new PlayerCommand(this, targetName, uuid, entry, entry.origin).invoke(c);
         }
         SerialValue value = new SerialValue();
         value.value = entry;
         new ActionHandler(s, value).invoke(c);
         EntryNotifier.dispatch(this.host, entry);
         text = Formatter.format(Formatter.format(Messages.messageTemplate, entry), targetName, targetName, uuid, reason).replace("{player}", targetName);
      }
      if (uuid != null) {
         this.host.runAsync(new ValueWriteTask(this, uuid)); // the other proxies reload the player; an ip alone has no player
      }
      // Only an undo replies to the sender directly; a new punishment reports through
      // ActionHandler above.
      if (remove) {
         SerialValue reply = new SerialValue();
         reply.value = text;
         this.host.runAsync(new MessageTask2(s, reply));
      }
      // The silent prefix is added after the reply, so only the broadcast carries it.
      if (silent) {
         text = Messages.silentPrefix + text;
      }
      owner.broadcast(s, text, silent ? "silent" : "broadcast");
      // Other proxies receive this through CacheOwner.onSync, which broadcasts it with no sender
      // and does not publish it again.
      c.publish(silent ? Column.SILENT_BROADCAST : Column.BROADCAST, text);
   }
}
