/*
 * Adapts a BungeeCord CommandSender, either a ProxiedPlayer or the console, to the CommandSender2
 * interface. The player-specific methods test isPlayer first and cast only then, giving a fixed
 * value or null for the console. Text goes out through legacy-code or JSON conversion.
 */
package welsara;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.chat.ComponentSerializer;

/**
 * A proxy command sender: a player or the console.
 */
final class SenderImpl implements CommandSender2 {
   private static final String CONSOLE_UUID = "00000000-0000-0000-0000-000000000000";
   private final ByteWriter host;
   private final CommandSender sender;

   public SenderImpl(ByteWriter host, CommandSender sender) {
      this.host = host;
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
      // Every non-player sender gets the same CONSOLE_UUID string, so console senders cannot be
      // told apart by this id.
      return this.isPlayer() ? ((ProxiedPlayer)this.sender).getUniqueId().toString() : CONSOLE_UUID;
   }

   @Override
   public String getAddress() {
      // Gives the textual IP of the player's socket address; the console has no address and gets
      // null, which callers must handle.
      return this.isPlayer() ? ((ProxiedPlayer)this.sender).getAddress().getAddress().getHostAddress() : null;
   }

   @Override
   public boolean isPlayer() {
      return this.sender instanceof ProxiedPlayer;
   }

   @Override
   public boolean isValid() {
      // The console counts as valid at all times, and a player only while still connected.
      return !this.isPlayer() || ((ProxiedPlayer)this.sender).isConnected();
   }

   @Override
   public boolean hasPermission(String permission) {
      return this.sender.hasPermission(permission);
   }

   @Override
   public String getConsoleName() {
      return this.isPlayer() ? ((ProxiedPlayer)this.sender).getDisplayName() : this.sender.getName();
   }

   @Override
   public void sendMessage(String message) {
      this.sender.sendMessage(TextComponent.fromLegacyText(message));
   }

   @Override
   public void sendJson(String json) {
      BaseComponent[] components = ComponentSerializer.parse(json);
      if (this.isPlayer()) {
         this.sender.sendMessage(components);
      } else {
         // The console cannot show components, so the parsed JSON is flattened back to
         // legacy-coded text before it is sent.
         this.sender.sendMessage(BaseComponent.toLegacyText(components));
      }
   }
}
