/*
 * Keeps the command name for the footer. sendHistory works out the page count from the number of
 * entries, picks the page from the arguments, and sends the header, the entries and the footer
 * through the shared formatter. The static load, getValues and getFlags each return a new empty
 * array.
 */
package welsara;

import java.util.List;

/**
 * Sends a list of punishments page by page, ten to a page.
 */
final class Config {
   private static final int PAGE_SIZE = 10;
   private final String commandName;

   public Config(String commandName) {
      this.commandName = commandName;
   }

   public static int[] load() {
      return new int[0];
   }

   public static int[] getValues() {
      return new int[0];
   }

   public static int[] getFlags() {
      return new int[0];
   }

   /** Sends the header, the page's lines (the page is the first numeric argument) and the footer. */
   public void sendHistory(CommandSender2 to, Expiry target, String[] args, CharSequence header, Connection2 connection, List<CacheStore> entries) {
      // Ceiling division with a floor of one: 0 entries give 1 page, 10 give 1, 11 give 2.
      int pages = Math.max(1, (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE);
      int page = 1;
      // Starts at 1 because args[0] is the target name. The first all-digit argument is used and
      // clamped, so 0 becomes 1, and 99 becomes 3 when there are 3 pages.
      for (int i = 1; i < args.length; i++) {
         if (args[i].matches("[0-9]+")) {
            page = Math.min(pages, Math.max(1, Integer.parseInt(args[i])));
            break;
         }
      }
      BaseCommand.formatter.sendHoverText(to, Formatter.format(header, target));
      // With 23 entries, page 2 covers indexes 10 to 19 and page 3 covers 20 to 22; with no
      // entries the range is 0 to 0 and empty.
      for (CacheStore entry : entries.subList((page - 1) * PAGE_SIZE, Math.min(entries.size(), page * PAGE_SIZE))) {
         BaseCommand.formatter.sendHoverText(to, Formatter.format(Formatter.format(Messages.format(entry.category), entry), target));
      }
      BaseCommand.formatter.sendHoverText(to, Messages.PAGE_FOOTER.toString().replace("{page}", String.valueOf(page))
         .replace("{pages}", String.valueOf(pages)).replace("{command}", this.commandName));
   }
}
