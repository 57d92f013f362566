/*
 * Registers the staffhistory command. After checkArguments it looks up ConfigManager and
 * DatabaseAccess from the host. It then submits a CollectionDispatcher holding this command, the
 * raw arguments, the sender and the config. Everything after validation and lookup happens inside
 * that dispatcher, not in execute.
 */
package welsara;

final class StaffHistoryCommand extends BaseCommand {
   private static final transient String tableName;
   protected static transient String cipherSeed = "49069";
   protected static transient String cipherSeed2 = "";
   protected static transient String cipherSeed3 = "10898";

   @Override
   public final void execute(CommandSender2 commandSender, String... args) {
      // If checkArguments rejects the input by throwing, no service is looked up and nothing is
      // submitted.
      checkArguments(this, args, null, 2, null);
      ConfigManager configManager = this.getHost().getService(ConfigManager.class);
      DatabaseAccess database = this.getHost().getService(DatabaseAccess.class);
      // The args array itself is passed, not a copy, so the dispatcher sees the caller's array.
      database.submit(new CollectionDispatcher(this, args, commandSender, configManager));
   }

   public StaffHistoryCommand(ByteWriter host) {
      super("staffhistory", host);
   }

   static {

      char[] chars = "".toCharArray();
      int length = chars.length;
      int key = 24;

      // XOR pass over the embedded string data
      for (int index = 0; index < length; index++) {
         int temp;
         switch(index % 7) {
         case 0:
            temp = 4;
            break;
         case 1:
            temp = 37;
            break;
         case 2:
            temp = 49;
            break;
         case 3:
            temp = 120;
            break;
         case 4:
            temp = 40;
            break;
         case 5:
            temp = 72;
            break;
         default:
            temp = 4;
         }

         // Each character is XORed with key ^ temp, where temp cycles through seven values by
         // index % 7.
         chars[index] = (char)(chars[index] ^ (key ^ temp));
      }

      new String(chars).intern();
      // tableName takes the command name directly and does not use the interned XOR result.
      tableName = "staffhistory";
      Object o = null;

   }
}
