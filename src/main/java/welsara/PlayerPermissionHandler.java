/*
 * Reacts to name-column values for one player: on a match it removes itself from the
 * AsyncTaskRunner and, if that removal succeeded, sends the kick command's sender a hover message
 * naming the player. Other paths fall back to PermissionTarget.Companion.defaultResult().
 */
package welsara;

final class PlayerPermissionHandler implements PermissionTarget {
   protected final transient KickCommand2 kick;
   protected final transient String playerName;
   protected final transient AsyncTaskRunner runner;
   private static final transient String playerTag = "player";

   @Override
   public final boolean handleRequest(Record record, Column column, String value) {
      // When MessageFormatter.isReady() is true, the comparison or removal result is returned
      // directly instead of the default.
      boolean shortCircuit = MessageFormatter.isReady();
      if (column == Column.NAME) {
         boolean matches = Comparisons.areEqual(value, this.playerName);
         if (shortCircuit) {
            return matches;
         }

         if (matches) {
            boolean removed = this.runner.removeListener(this);
            if (shortCircuit) {
               return removed;
            }

            // The message is sent only when this call removed the listener, so a later match after
            // removal sends nothing.
            if (removed) {
               CommandSender2 sender = this.kick.sender;
               CharSequence message = Messages.playerFormat.format("player", this.playerName);
               BaseCommand.formatter.sendHoverText(sender, message);
            }
         }
      }

      return PermissionTarget.Companion.defaultResult();
   }

   PlayerPermissionHandler(KickCommand2 kick, String playerName, AsyncTaskRunner runner) {
      this.kick = kick;
      this.playerName = playerName;
      this.runner = runner;
   }

   private static final WrappedException rethrow(WrappedException e) {
      return e;
   }
}
