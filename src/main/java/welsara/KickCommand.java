/*
 * Defines the command registered under the name kick, which hands each run to the host's
 * DatabaseAccess as a queued KickCommand2 job.
 */
package welsara;

final class KickCommand
   extends BaseCommand
{	
   private static final transient String KICK_NAME
      = "kick";
   
   public KickCommand(final ByteWriter host)
   {
      super(KICK_NAME, host);
   }
   
   @Override
   public final void execute(final CommandSender2 sender, final String... args)
   {
      final ByteWriter host = this.getHost();
      final DatabaseAccess storage = host.getService(DatabaseAccess.class);
      storage.submit(new KickCommand2(this, host, sender, args, storage));
   }
}
