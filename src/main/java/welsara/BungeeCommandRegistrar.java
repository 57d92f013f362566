/*
 * Builds the proxy's command set. It takes the base registrar's commands and adds one BanCommand
 * for each label in BanExecutor.LABELS, with all of them sharing a single BanExecutor.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Creates and registers the proxy's commands.
 */
final class BungeeCommandRegistrar extends CommandRegistrar {
   public BungeeCommandRegistrar(ByteWriter host) {
      super(host);
   }

   public static boolean isVerified() {
      return true;
   }

   public static boolean isBypassed() {
      return false;
   }

   @Override
   public Collection createCommands() {
      Collection<BaseCommand> commands = new ArrayList<>(super.createCommands());
      BanExecutor executor = new BanExecutor(this.host);
      for (String label : BanExecutor.LABELS) {
         commands.add(new BanCommand(label, executor, this.host));
      }
      // Commands with an empty name are dropped before the set is returned.
      commands.removeIf(command -> command.getName().isEmpty());
      return commands;
   }
}
