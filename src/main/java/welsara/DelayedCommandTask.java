package welsara;

final class DelayedCommandTask
implements Runnable {
    protected final transient KickCommand2 owner;
    protected final transient CommandSender2 target;
    protected final transient CacheOwner handler;
    protected final transient String command;
    protected final transient CharSequence message;
    protected static transient String tag = "4137365865236913680";

    /**
     * Before the formatter is ready, the command runs for the target and the message goes to the
     * owner's sender; a target that is no longer valid gets nothing. Once ready, the message goes
     * straight to the target and no command runs.
     */
    @Override
    public final void run() {
        CommandSender2 commandSender2;
        if (!MessageFormatter.isReady()) {
            if (!target.isValid()) {
                return;
            }
            handler.process(target, command);
            commandSender2 = owner.sender;
        } else {
            commandSender2 = target;
        }
        BaseCommand.formatter.sendHoverText(commandSender2, message);
    }

    DelayedCommandTask(KickCommand2 kickCommand2, CommandSender2 commandSender2, CacheOwner cacheOwner, String string, CharSequence charSequence) {
        owner = kickCommand2;
        target = commandSender2;
        handler = cacheOwner;
        command = string;
        message = charSequence;
    }

    static {
    }
}
