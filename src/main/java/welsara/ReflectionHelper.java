/*
 * Dispatches the welsara admin command, which requires welsara.admin. Each subcommand checks its
 * exact argument count and hands slow work to the host's async runner along with the modules that
 * work needs. lockchat runs on the calling thread instead. A wrong name or count ends in the
 * ADMIN_USAGE error.
 */
package welsara;

import java.util.Locale;

/**
 * welsara: the admin command; info, sqlexec, update, reload and lockchat.
 */
final class ReflectionHelper extends BaseCommand {
   public ReflectionHelper(ByteWriter host) {
      super("welsara", host);
   }

   @Override
   public String requiredPermission() {
      return "welsara.admin";
   }

   @Override
   public void execute(CommandSender2 sender, String... args) {
      ConfigManager config = (ConfigManager)this.host.getModule(ConfigManager.class);
      DatabaseAccess db = (DatabaseAccess)this.host.getModule(DatabaseAccess.class);
      // With no arguments the subcommand is empty, matches no branch, and falls through to the
      // usage error.
      String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
      if (sub.equals("info") && args.length == 1) {
         this.host.runAsync(new ConnectionInfoTask(this, db, sender, config, (AsyncTaskRunner)this.host.getModule(AsyncTaskRunner.class), this.host));
      } else if (sub.equals("sqlexec") && args.length > 1) {
         this.host.runAsync(() -> {
            new SqlExecTask(this, db, sender, args, config).run();
            // The first argument matched "sqlexec", so it is seven characters long, and
            // substring(8) drops it plus the space; e.g. "sqlexec SELECT 1" leaves "SELECT 1".
            new AsyncQuery(this, db, BaseCommand.join(args, " ").substring(8)).run();
         });
      } else if (sub.equals("update") && args.length == 4) {
         this.host.runAsync(new DeferredUpdate(this, db, args, sender));
      } else if (sub.equals("reload") && args.length == 1) {
         Settings2 settings = config.getSettings();
         this.host.runAsync(new ErrorReportTask(this, settings, settings, config, this.host, db, sender));
      } else if (sub.equals("lockchat") && args.length == 1) {
         CacheOwner cacheOwner = (CacheOwner)this.host.getModule(CacheOwner.class);
         // The toggle is applied locally, broadcast here, and published as a BROADCAST sync row
         // for the other proxies' polls.
         cacheOwner.chatLocked = !cacheOwner.chatLocked;
         Messages text = cacheOwner.chatLocked ? Messages.CHAT_LOCKED : Messages.CHAT_UNLOCKED;
         cacheOwner.broadcast(sender, text, "broadcast");
         // try-with-resources closes the connection right after publishing.
         try (Connection2 c = db.getConnection()) {
            c.publish(Column.BROADCAST, text);
         }
      } else {
         formatter.throwError(Messages.ADMIN_USAGE);
      }
   }
}
