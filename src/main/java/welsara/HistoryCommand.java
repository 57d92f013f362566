/*
 * Handles the history command. After checking the arguments, it resolves the scope from the
 * sender, the arguments, this server's configured name and the host. It then runs a
 * HistoryListFunction through DatabaseAccess.submit in the calling thread, so any database error
 * is logged and rethrown there.
 */
package welsara;

/**
 * history: a player's punishments, here or on a given server.
 */
final class HistoryCommand extends BaseCommand {
   public HistoryCommand(ByteWriter host) {
      super("history", host);
   }

   @Override
   public void execute(CommandSender2 sender, String... args) {
      BaseCommand.checkArguments(this, args, null, 2, null);
      ConfigManager config = this.getHost().getService(ConfigManager.class);
      String scope = Resolver.resolve(sender, args, config.getSettings().getServerName(), this.getHost());
      this.getHost().getService(DatabaseAccess.class).submit(new HistoryListFunction(new StorageAccess(this, sender), args[0], scope));
   }
}
