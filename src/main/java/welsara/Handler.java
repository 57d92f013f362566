package welsara;

/**
 * The module that knows the online players.
 */
abstract class Handler extends CountHandle {
   public Handler(ByteWriter host) {
      super(host);
   }

   public abstract int getOnlinePlayerCount();

   public abstract Object[] getOnlinePlayersArray();

   public abstract CommandSender2[] getPlayers();
}
