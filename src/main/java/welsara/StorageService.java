package welsara;

/**
 * checkban: whether a player or ip is banned, here or on a given server.
 */
final class StorageService extends BaseCommand {
   public StorageService(ByteWriter host) {
      super("checkban", host);
   }

   @Override
   public void execute(CommandSender2 sender, String... args) {
      BaseCommand.checkArguments(this, args, null, 2, null);
      ConfigManager config = this.getHost().getService(ConfigManager.class);
      String scope = Resolver.resolve(sender, args, config.getSettings().getServerName(), this.getHost());
      this.getHost().getService(DatabaseAccess.class).submit(new ServerLookupFunction(this, args[0], scope));
   }
}
