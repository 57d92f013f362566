package welsara;

/**
 * The server a punishment was issued on.
 */
final class OriginResolver {
   private OriginResolver() {
   }

   public static String resolve(CommandSender2 sender, ByteWriter host) {
      return ((ConfigManager)host.getModule(ConfigManager.class)).getSettings().getServerName();
   }
}
