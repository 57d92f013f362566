package welsara;

final class IpHistoryCommand
extends BaseCommand {
    private static final transient String commandName;

    public IpHistoryCommand(ByteWriter f) {
        super(commandName, f);
    }

    @Override
    public final void execute(CommandSender2 sender, String ... args) {
        BaseCommand.checkArguments(this, args, null, 2, null);
        final String user = args[0];
        DatabaseAccess database = (DatabaseAccess)this.getHost().getService(DatabaseAccess.class);
        final CacheOwner cache = (CacheOwner)this.getHost().getService(CacheOwner.class);
        database.submit((Task)new Settings3(this, user, args, cache));
    }

    static {
        while (!IpHistoryCommand.class.getName().startsWith("welsara") && (IpHistoryCommand.class.getModifiers() & 1) == 0) {
        }
        commandName = "iphistory";
        while (!IpHistoryCommand.class.getName().equals("welsara.IpHistoryCommand")) {
        }
    }
}
