/*
 * Registers the prunehistory command. It validates the arguments, takes args[0] as the target and
 * submits a DurationCommand carrying the target and the full argument array to the DatabaseAccess
 * service. All further work on the target is left to that submitted task.
 */
package welsara;

final class PruneHistoryCommand extends BaseCommand {
   private static final transient String tableName;
   protected static transient String cipherSeed = "";

   @Override
   public final void execute(CommandSender2 commandSender, String... args) {
      // The next line reads args[0] without its own bounds check, so this call is relied on to
      // reject unusable argument arrays.
      checkArguments(this, args, null, 2, null);
      String target = args[0];
      DatabaseAccess database = this.getHost().getService(DatabaseAccess.class);
      database.submit(new DurationCommand(this, target, args));
   }

   public PruneHistoryCommand(ByteWriter host) {
      // The name is fixed. BaseCommand keeps the host, and execute later reads it through getHost
      // to look up services.
      super("prunehistory", host);
   }

   static {

      char[] chars = "".toCharArray();
      int length = chars.length;
      int key = 69;

      // XOR pass over the embedded string data
      for (int index = 0; index < length; index++) {
         int temp;
         switch(index % 7) {
         case 0:
            temp = 117;
            break;
         case 1:
            temp = 126;
            break;
         case 2:
            temp = 49;
            break;
         case 3:
            temp = 1;
            break;
         case 4:
            temp = 65;
            break;
         case 5:
            temp = 63;
            break;
         default:
            temp = 82;
         }

         // Each character is XORed with key ^ temp, with temp cycling through seven values by
         // index % 7.
         chars[index] = (char)(chars[index] ^ (key ^ temp));
      }

      new String(chars).intern();
      // tableName takes the command name directly and does not use the XOR result.
      tableName = "prunehistory";
      Object o = null;

      while(!PruneHistoryCommand.class.getName().endsWith("") && (PruneHistoryCommand.class.getModifiers() & 1) == 0) {
         ;
      }
   }
}
