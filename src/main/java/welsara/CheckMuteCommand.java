package welsara;

final class CheckMuteCommand extends BaseCommand {
    private static final transient String name = "checkmute";

    @Override
    public final void execute(CommandSender2 sender, String... args) {
	BaseCommand.checkArguments(this, args, null, 2, null);

	ConfigManager settings = (ConfigManager) this.getHost().getService(ConfigManager.class);

	String username = args[0];
	String senderName = Resolver.resolve(sender, args, settings.getSettings().getServerName(), this.getHost());

	((DatabaseAccess) this.getHost().getService(DatabaseAccess.class)).submit((Task) new PlayerLookupFunction(this, username, senderName));
    }

    public CheckMuteCommand(ByteWriter host) {
	super("checkmute", host);
    }
}
