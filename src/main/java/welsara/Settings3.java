/*
 * Builds the text for an IP history request when invoke runs with a Connection2. It resolves the
 * name through the command and lists history rows for that IP or for the resolved player's name.
 * It then appends one line per row with the name, the IP and a TimestampText for that row.
 */
package welsara;

import java.util.List;

/**
 * The iphistory task: the names and ips seen with a player's name or an ip, newest first, with their dates.
 */
final class Settings3 extends AbstractTask implements Task {
   public final CacheOwner timeFormat;
   private final IpHistoryCommand command;
   private final String name;
   private final String[] args;

   Settings3(IpHistoryCommand command, String name, String[] args, CacheOwner timeFormat) {
      super(1);
      this.command = command;
      this.name = name;
      this.args = args;
      this.timeFormat = timeFormat;
   }

   @Override
   public Object invoke(Object connection) {
      Expiry player = this.command.lookup(this.name);
      // An IP argument is queried as given; any other argument uses the name returned by lookup,
      // not the raw argument.
      List<Expiry> rows = ((Connection2)connection).listAll(PlayerLookup.isAddress(this.name) ? this.name : player.getName());
      StringBuilder text = new StringBuilder(Formatter.format(Messages.HISTORY_HEADER, player));
      for (Expiry row : rows) {
         text.append('\n').append(FormatCodes.LINE_PREFIX).append(row.getName()).append(' ').append(row.getIp()).append(' ').append(new TimestampText(this, row).get());
      }
      BaseCommand.formatter.throwError(text.toString());
      throw null;
   }
}
