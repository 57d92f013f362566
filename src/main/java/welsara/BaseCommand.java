package welsara;

/**
 * A command of the plug-in.
 */
abstract class BaseCommand {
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
}
