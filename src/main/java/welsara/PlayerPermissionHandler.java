package welsara;

final class PlayerPermissionHandler implements PermissionTarget {
   protected final transient KickCommand2 connection;
   protected final transient String playerName;
   protected final transient AsyncTaskRunner handler;
   private static final transient String playerTag = "player";

   @Override
   public final boolean handleRequest(Record record, Column column, String value) {
      boolean shortCircuit = MessageFormatter.isReady();
      if (column == Column.NAME) {
         boolean matches = Comparisons.areEqual((Object)value, (Object)this.playerName);
         if (shortCircuit) {
            return matches;
         }

         if (matches) {
            boolean removed = this.handler.removeListener((PermissionTarget)this);
            if (shortCircuit) {
               return removed;
            }

            if (removed) {
               CommandSender2 sender = this.connection.sender;
               CharSequence message = (CharSequence)Messages.playerFormat.format("player", this.playerName);
               BaseCommand.formatter.sendHoverText(sender, message);
            }
         }
      }

      return PermissionTarget.Companion.defaultResult();
   }

   PlayerPermissionHandler(KickCommand2 connection, String playerName, AsyncTaskRunner handler) {
      this.connection = connection;
      this.playerName = playerName;
      this.handler = handler;
   }

   private static final WrappedException rethrow(WrappedException e) {
      return e;
   }
}
