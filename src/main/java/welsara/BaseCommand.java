package welsara;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * A command of the plug-in; its replies are thrown through formatter.throwError and sent by CommandWrapper.
 */
abstract class BaseCommand {
   static final MessageFormatter formatter = new MessageFormatter(null);
   private static final PatternWrapper primary = new PatternWrapper("[^0-9.]+");
   private static final PatternWrapper secondary = new PatternWrapper("[0-9.]+");
   private final String name;
   protected final ByteWriter host;

   public BaseCommand(String name, ByteWriter host) {
      this.name = name;
      this.host = host;
   }

   public abstract void execute(CommandSender2 sender, String... args);

   public String getName() {
      return this.name;
   }

   public String requiredPermission() {
      return "welsara." + this.getName();
   }

   public ByteWriter getHost() {
      return this.host;
   }

   /** The newest history row of a name, uuid or ip; replies that the player is not found when there is none. */
   public Expiry lookup(String nameOrId) {
      Expiry row;
      try (Connection2 connection = ((DatabaseAccess)this.host.getModule(DatabaseAccess.class)).getConnection()) {
         row = connection.getExpiry(nameOrId);
      }
      if (row == null) {
         formatter.throwError(Messages.playerNotFound);
      }
      return row;
   }

   public CommandSender2 findPlayer(String name) {
      ProxiedPlayer player = ProxyServer.getInstance().getPlayer(name);
      return player == null ? null : this.host.getOrCreateSender(player);
   }

   /** Removes the unit of a duration such as 2d, leaving the amount. */
   public static PatternWrapper primaryPattern() {
      return primary;
   }

   /** Removes the amount of a duration such as 2d, leaving the unit. */
   public static PatternWrapper secondaryPattern() {
      return secondary;
   }

   public static void sendMessage(CommandSender2 to, CharSequence text) {
      formatter.sendHoverText(to, text);
   }

   public static void sendRaw(CommandSender2 to, CharSequence text) {
      to.sendMessage(text.toString());
   }

   public static String join(Object[] values, String separator) {
      return formatter.join(values, separator, 0, values.length);
   }

   /** Replies with the usage when there are no arguments; the mask bit 2 stands for the default usage. */
   public static void checkArguments(BaseCommand command, String[] args, String usage, int mask, Object marker) {
      if (args.length == 0) {
         formatter.throwError((mask & 2) != 0 ? Messages.usage : usage);
      }
   }
}
