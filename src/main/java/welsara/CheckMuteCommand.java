/*
 * Command named checkmute that validates its arguments, uses the first one as the username,
 * resolves a sender name and hands a PlayerLookupFunction to DatabaseAccess.submit.
 */
package welsara;

final class CheckMuteCommand extends BaseCommand {
    private static final transient String name = "checkmute";

    @Override
    public final void execute(CommandSender2 sender, String... args) {
	BaseCommand.checkArguments(this, args, null, 2, null);

	ConfigManager config = this.getHost().getService(ConfigManager.class);

	String username = args[0];
	// Resolver receives the sender, the raw arguments, the configured server name and the host to
	// produce the name passed on to the lookup.
	String senderName = Resolver.resolve(sender, args, config.getSettings().getServerName(), this.getHost());

	this.getHost().getService(DatabaseAccess.class).submit(new PlayerLookupFunction(this, username, senderName));
    }

    public CheckMuteCommand(ByteWriter host) {
	super("checkmute", host);
    }
}
