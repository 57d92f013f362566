/*
 * Adapts a Bukkit CommandSender, which is either a player or the console, to CommandSender2. Most
 * of the player-only data is read after an isPlayer check, and the console gets fixed or null
 * values in its place.
 */
package welsara;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A Bukkit command sender: a player or the console.
 */
final class BukkitSender implements CommandSender2 {
   private static final String CONSOLE_UUID = "00000000-0000-0000-0000-000000000000";
   private final CommandSender sender;

   public BukkitSender(CommandSender sender) {
      this.sender = sender;
   }

   @Override
   public Object getSender() {
      return this.sender;
   }

   @Override
   public String getName() {
      return this.sender.getName();
   }

   @Override
   public String getUniqueIdString() {
      // The console has no Bukkit uuid, so every non-player reports the fixed CONSOLE_UUID.
      return this.isPlayer() ? ((Player)this.sender).getUniqueId().toString() : CONSOLE_UUID;
   }

   @Override
   public String getAddress() {
      // The console has no address; CacheOwner.isListedExempt and BanExecutor receive null for it.
      return this.isPlayer() ? ((Player)this.sender).getAddress().getAddress().getHostAddress() : null;
   }

   @Override
   public boolean isPlayer() {
      return this.sender instanceof Player;
   }

   @Override
   public boolean isValid() {
      // The console is always valid; a player is valid only while still online.
      return !this.isPlayer() || ((Player)this.sender).isOnline();
   }

   @Override
   public boolean hasPermission(String permission) {
      return this.sender.hasPermission(permission);
   }

   @Override
   public String getConsoleName() {
      // Players are shown by their display name, and the console by its plain name.
      return this.isPlayer() ? ((Player)this.sender).getDisplayName() : this.sender.getName();
   }

   @Override
   public void sendMessage(String message) {
      this.sender.sendMessage(message);
   }

   /** Bukkit has no JSON messages: the text is sent as it is. */
   @Override
   public void sendJson(String json) {
      this.sender.sendMessage(json);
   }
}
