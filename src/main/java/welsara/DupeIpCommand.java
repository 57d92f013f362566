/*
 * Handles the dupeip command. It checks the arguments and runs a DupeIpCheck on the first
 * argument. Unless the check failed, it sends a header filled with the matched entry, the ip and
 * the account count, then the check's own message.
 */
package welsara;

/**
 * dupeip: the accounts that share a player's ip.
 */
final class DupeIpCommand extends BaseCommand {
   public DupeIpCommand(ByteWriter host) {
      super("dupeip", host);
   }

   @Override
   public void execute(CommandSender2 sender, String... args) {
      BaseCommand.checkArguments(this, args, null, 2, null);
      DupeIpCheck check = new DupeIpCheck(this, sender, args[0], false).check();
      if (!check.isFailed()) {
         BaseCommand.formatter.sendHoverText(sender, Formatter.format(Messages.DUPEIP_HEADER, check.getMatch()).replace("{ip}", check.getAddress()).replace("{count}", String.valueOf(check.getCount())));
         BaseCommand.formatter.sendHoverText(sender, check.message);
      }
   }
}
