package welsara;

final class StaffHistoryCommand extends BaseCommand {
   private static final transient String tableName;
   protected static transient String cipherSeed = "49069";
   protected static transient String cipherSeed2 = "";
   protected static transient String cipherSeed3 = "10898";

   @Override
   public final void execute(CommandSender2 commandSender, String... args) {
      checkArguments(this, args, (String)null, 2, (Object)null);
      ConfigManager configManager = (ConfigManager)this.getHost().getService(ConfigManager.class);
      DatabaseAccess database = (DatabaseAccess)this.getHost().getService(DatabaseAccess.class);
      database.submit(new CollectionDispatcher(this, args, commandSender, configManager));
   }

   public StaffHistoryCommand(ByteWriter context) {
      super("staffhistory", context);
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

         chars[index] = (char)(chars[index] ^ (key ^ temp));
      }

      new String(chars).intern();
      tableName = "staffhistory";
      Object o = null;

   }
}
