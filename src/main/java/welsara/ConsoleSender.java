/*
 * Builds one shared CommandSender with a null name and CONSOLE_ID when the class loads; CONSOLE_ID
 * is set first because static initializers run in textual order.
 */
package welsara;

import java.util.UUID;

final class ConsoleSender {
   private static final UUID CONSOLE_ID = new UUID(0L, 0L);
   private static final CommandSender CONSOLE;

   public static final UUID getConsoleId() {
      return CONSOLE_ID;
   }

   public static final CommandSender getConsole() {
      return CONSOLE;
   }

   static {
      CONSOLE = new CommandSender((String)null, CONSOLE_ID);
   }
}
