/*
 * Bridges one BaseCommand into BungeeCord. The proxy calls execute on its own thread; the wrapper
 * turns the raw sender into the host's cached CommandSender2, checks the permission there and then
 * hands the real work to the host's async runner. A ThrowableWrapper thrown by the command is how
 * it replies; any other throwable is passed to the DatabaseAccess module's error report. Tab
 * completion ignores the command and offers online player names.
 */
package welsara;

import java.util.Locale;
import java.util.stream.Collectors;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

/**
 * Registers one plug-in command with the proxy: checks the permission, runs the command off the proxy's thread,
 * and sends the reply that the command throws.
 */
final class CommandWrapper extends Command implements TabExecutor {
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
      // Checked before scheduling, so a denied sender gets the message at once and no task is
      // queued.
      if (!PermissionChecks.checkPermission(s, this.command.requiredPermission(), true)) {
         BaseCommand.formatter.sendHoverText(s, Messages.NO_PERMISSION);
         return;
      }
      // The command runs later on another thread, with args captured by the lambda.
      this.host.runAsync(() -> {
         try {
            this.command.execute(s, args);
         } catch (ThrowableWrapper reply) {
            // String.valueOf turns a null payload into the text "null".
            BaseCommand.formatter.sendHoverText(s, String.valueOf(reply.getPayload()));
         } catch (Throwable error) {
            ((DatabaseAccess)this.host.getModule(DatabaseAccess.class)).reportError(error);
         }
      });
   }

   @Override
   public Iterable<String> onTabComplete(CommandSender sender, String[] args) {
      // Only the last argument is matched, case-insensitively under Locale.ROOT; with no
      // arguments, the empty prefix matches every player. For example, "St" matches a player named
      // "steve".
      String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
      return ProxyServer.getInstance().getPlayers().stream().map(ProxiedPlayer::getName)
         .filter(name -> name.toLowerCase(Locale.ROOT).startsWith(last)).collect(Collectors.toList());
   }
}
