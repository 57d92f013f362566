/*
 * Sends deferred kick-command output: when the formatter is not ready it kicks a still-valid
 * target with the stored command and tells the command's sender, otherwise it sends the message
 * straight to the target without kicking.
 */
package welsara;

final class DelayedCommandTask
implements Runnable {
    protected final transient KickCommand2 owner;
    protected final transient CommandSender2 target;
    protected final transient CacheOwner handler;
    protected final transient String command;
    protected final transient CharSequence message;
    protected static transient String tag = "4137365865236913680";

    @Override
    public final void run() {
        CommandSender2 recipient;
        if (!MessageFormatter.isReady()) {
            // A target no longer valid gets neither the kick nor any message.
            if (!target.isValid()) {
                return;
            }
            handler.kick(target, command);
            recipient = owner.sender;
        } else {
            recipient = target;
        }
        BaseCommand.formatter.sendHoverText(recipient, message);
    }

    DelayedCommandTask(KickCommand2 owner, CommandSender2 target, CacheOwner handler, String command, CharSequence message) {
        this.owner = owner;
        this.target = target;
        this.handler = handler;
        this.command = command;
        this.message = message;
    }
}
