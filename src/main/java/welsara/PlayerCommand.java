package welsara;

final class PlayerCommand extends AbstractTask implements Task {
   @Override
   public final Object invoke(Object value) {
      this.runQuery((Connection2)value);
      return ObjectRegistry.INSTANCE;
   }

   public final void runQuery(Connection2 conn) {
      this.database.getAccess().sendMessage(this.playerName, Formatter.format(Formatter.format((CharSequence)Messages.playerTemplate.format("player", this.playerId), this.callback), this.playerId, this.playerId, this.playerName, this.sourceName), true);
   }

   PlayerCommand(BanExecutor database, String playerName, String playerId, CacheStore callback, String sourceName) {
      super(1);
      this.database = database;
      this.playerName = playerName;
      this.playerId = playerId;
      this.callback = callback;
      this.sourceName = sourceName;
   }

   protected final BanExecutor database;
   protected final String playerName;
   protected final String playerId;
   protected final CacheStore callback;
   protected final String sourceName;
   private static final String playerTag = "player";
}
