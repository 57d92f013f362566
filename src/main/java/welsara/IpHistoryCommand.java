/*
 * Runs a command whose name the static block assigns. It checks the arguments, takes the first as
 * the user, and gives database.submit a Settings3 job built with the cache service it fetched from
 * the host.
 */
package welsara;

final class IpHistoryCommand
extends BaseCommand {
    private static final transient String commandName;

    public IpHistoryCommand(ByteWriter host) {
        super(commandName, host);
    }

    @Override
    public final void execute(CommandSender2 sender, String ... args) {
        BaseCommand.checkArguments(this, args, null, 2, null);
        final String user = args[0];
        DatabaseAccess database = this.getHost().getService(DatabaseAccess.class);
        final CacheOwner cache = this.getHost().getService(CacheOwner.class);
        database.submit(new Settings3(this, user, args, cache));
    }

    static {
        while (!IpHistoryCommand.class.getName().startsWith("welsara") && (IpHistoryCommand.class.getModifiers() & 1) == 0) {
        }
        // Static blocks finish before any constructor runs, so commandName is set before it is
        // passed to super.
        commandName = "iphistory";
        while (!IpHistoryCommand.class.getName().equals("welsara.IpHistoryCommand")) {
        }
    }
}
