package welsara;

/**
 * The look-up and the reply channel of a history listing.
 */
final class StorageAccess {
   private final BaseCommand command;
   private final CommandSender2 to;

   public StorageAccess(BaseCommand command, CommandSender2 to) {
      this.command = command;
      this.to = to;
   }

   public Expiry lookup(String name) {
      return this.command.lookup(name);
   }

   public void send(CharSequence text) {
      BaseCommand.formatter.sendHoverText(this.to, text);
   }
}
