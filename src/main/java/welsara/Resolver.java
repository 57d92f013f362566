package welsara;

import java.util.Locale;

/**
 * Reads the server scope argument of a command.
 */
final class Resolver {
   private Resolver() {
   }

   /** The first argument after the target that is neither a number nor a flag, in lower case; else the default scope, * when empty. */
   public static String resolve(CommandSender2 sender, String[] args, String defaultScope, Object ignored) {
      for (int i = 1; i < args.length; i++) {
         if (!args[i].startsWith("-") && !args[i].matches("[0-9]+")) {
            return args[i].toLowerCase(Locale.ROOT);
         }
      }
      return defaultScope == null || defaultScope.isEmpty() ? "*" : defaultScope;
   }
}
