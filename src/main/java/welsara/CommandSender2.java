/*
 * Platform-neutral view of a sender: implementations supply the raw sender, identity, address,
 * permission and messaging. The default methods alias several names to those, so getUuid,
 * getIdentifier, getId, displayName and getTargetLabel all return getUniqueIdString.
 */
package welsara;

/**
 * A command sender or player as the plug-in sees it, on either platform.
 */
interface CommandSender2 {
   /**
    * Shared zero-length array, returned instead of null when no players are known.
    */
   CommandSender2[] EMPTY = new CommandSender2[0];

   Object getSender();

   String getName();

   String getUniqueIdString();

   String getAddress();

   boolean isPlayer();

   boolean isValid();

   boolean hasPermission(String permission);

   String getConsoleName();

   void sendMessage(String message);

   void sendJson(String json);

   default String getUuid() {
      return this.getUniqueIdString();
   }

   default String getIdentifier() {
      return this.getUniqueIdString();
   }

   default String getId() {
      return this.getUniqueIdString();
   }

   default String displayName() {
      return this.getUniqueIdString();
   }

   default String getTargetLabel() {
      return this.getUniqueIdString();
   }

   default Object getHandle() {
      return this.getSender();
   }

   default String getServer() {
      // Returns the address, not a server name.
      return this.getAddress();
   }

   default boolean onCommandComplete() {
      // True only for players.
      return this.isPlayer();
   }
}
