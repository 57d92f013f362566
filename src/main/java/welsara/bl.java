package welsara;

final class bl
extends BaseCommand {
    private static final transient String commandName;

    public bl(ByteWriter f) {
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
        while (!bl.class.getName().startsWith("welsara") && (bl.class.getModifiers() & 1) == 0) {
        }
        commandName = "iphistory";
        while (!bl.class.getName().equals("welsara.bl")) {
        }
    }
}
