/*
 * Registers a command that requires the welsara.ban permission and hands every call, with the
 * command's own name, to a shared BanExecutor. Because the name travels with each call, one
 * executor instance can serve several command objects.
 */
package welsara;

@Registered
final class BanCommand extends BaseCommand {
   private final transient BanExecutor banExecutor;
   private static final transient String tableName;
   protected static transient String cipherSeed = "65779";

   @Override
   public final String requiredPermission() {
      return "welsara.ban";
   }

   @Override
   public final void execute(CommandSender2 commandSender, String... args) {
      // The executor receives the sender, this command's registered name and the raw argument
      // array, with no checks done here.
      this.banExecutor.execute(commandSender, this.getName(), args);
   }

   public BanCommand(String name, BanExecutor banExecutor, ByteWriter host) {
      super(name, host);
      this.banExecutor = banExecutor;
   }

   static {

      char[] chars = "".toCharArray();
      int length = chars.length;
      int key = 14;

      // XOR pass over the embedded string data
      for (int index = 0; index < length; index++) {
         int temp;
         switch(index % 7) {
         case 0:
            temp = 90;
            break;
         case 1:
            temp = 85;
            break;
         case 2:
            temp = 73;
            break;
         case 3:
            temp = 70;
            break;
         case 4:
            temp = 44;
            break;
         case 5:
            temp = 9;
            break;
         default:
            temp = 30;
         }

         // Each character is XORed with key ^ temp, where temp cycles through seven values by
         // index % 7. Running the same pass twice restores the input.
         chars[index] = (char)(chars[index] ^ (key ^ temp));
      }

      new String(chars).intern();
      // tableName is set directly to the permission string and does not use the XOR result, which
      // is only interned.
      tableName = "welsara.ban";
      Object o = null;

   }
}
