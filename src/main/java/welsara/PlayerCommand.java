/*
 * A one-argument task that, on invoke, sends a formatted message to playerName through the
 * executor's access and returns ObjectRegistry.INSTANCE.
 */
package welsara;

final class PlayerCommand extends AbstractTask implements Task {
   @Override
   public final Object invoke(Object value) {
      this.runQuery((Connection2)value);
      return ObjectRegistry.INSTANCE;
   }

   public final void runQuery(Connection2 conn) {
      // Formatting runs inside out: the "player" key of playerTemplate gets playerId, that text is
      // formatted with entry, and the result with playerId twice, playerName and sourceName; the
      // trailing true is passed to sendMessage as given.
      this.executor.getAccess().sendMessage(this.playerName, Formatter.format(Formatter.format(Messages.playerTemplate.format("player", this.playerId), this.entry), this.playerId, this.playerId, this.playerName, this.sourceName), true);
   }

   PlayerCommand(BanExecutor executor, String playerName, String playerId, CacheStore entry, String sourceName) {
      super(1);
      this.executor = executor;
      this.playerName = playerName;
      this.playerId = playerId;
      this.entry = entry;
      this.sourceName = sourceName;
   }

   protected final BanExecutor executor;
   protected final String playerName;
   protected final String playerId;
   protected final CacheStore entry;
   protected final String sourceName;
   private static final String playerTag = "player";
}
