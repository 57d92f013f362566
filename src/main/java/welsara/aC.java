/*
 * Command that hands its work to a database-access service. execute fetches the DatabaseAccess
 * component from the owning host and submits a CommandTask that carries the sender, host,
 * arguments and that service. The static initializer sets the name and a shared StringDecoder.
 */
package welsara;

final class aC extends BaseCommand {

   /**
    * Shared decoder, built once in the static initializer with a null argument.
    */
   protected static final transient StringDecoder INSTANCE;

   private static final transient String NAME;
   protected static transient String tag = "";
   protected static transient String alias = "";
   protected static transient String suffix = "";

   static {
      while(!aC.class.getName().equals("welsara.aC")) {
         ;
      }

      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // XOR every character with 102 and a seven-value rotating key
      do {
         int key;
         switch(index % 7) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 54;
               break;
            case 2:
               key = 115;
               break;
            case 3:
               key = 73;
               break;
            case 4:
               key = 118;
               break;
            case 5:
               key = 103;
               break;
            default:
               key = 90;
               break;
         }

         chars[index] = (char)(chars[index] ^ (102 ^ key));
         index++;
      } while(index < length);

      new String(chars).intern();
      NAME = "";
      INSTANCE = new StringDecoder(null);

      while(!aC.class.getName().equals("welsara.aC")) {
         ;
      }
   }

   @Override
   public final void execute(CommandSender sender, String... args) {
      // The owner serves both as the component lookup and as the host passed to the task.
      ByteWriter host = this.getOwner();
      DatabaseAccess databaseAccess = host.get(DatabaseAccess.class);
      // The work is handed to the database service, and the task is cast to BansPlugin for submit.
      databaseAccess.submit((BansPlugin)(new CommandTask(this, sender, host, args, databaseAccess)));
   }

   /**
    * Passes an empty name and the given host to BaseCommand.
    */
   public aC(ByteWriter host) {
      super("", host);
   }
}
