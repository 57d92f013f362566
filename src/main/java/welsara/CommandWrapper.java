package welsara;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

/**
 * Registers one plug-in command with the proxy and runs it for a sender.
 */
final class CommandWrapper extends Command {
   private final BaseCommand command;
   private final ByteWriter host;

   public CommandWrapper(BaseCommand command, ByteWriter host) {
      super(command.getName());
      this.command = command;
      this.host = host;
   }

   @Override
   public void execute(CommandSender sender, String[] args) {
      CommandSender2 s = this.host.getOrCreateSender(sender);
      if (!s.hasPermission(this.command.requiredPermission())) {
         return;
      }
      this.host.runAsync(() -> this.command.execute(s, args));
   }
}
