/*
 * Task that, when invoked with a Connection2, builds a message from a template and sends it to a
 * channel through the messenger's dispatcher, then returns the shared ObjectRegistry instance.
 */
package welsara;

final class MessageTask extends AbstractTask implements Task {
	@Override
	public final Object invoke(Object argument) {
    	// The argument must be a Connection2, or the cast throws ClassCastException.
    	sendMessage((Connection2)argument); return ObjectRegistry.INSTANCE;
    }
    protected transient final BanExecutor messenger;
    protected transient final CacheStore sender;
    protected transient final String targetName;
    protected transient final String channel;
    protected transient final String detail;
    private static final transient String playerKey = "player";    
    public final void sendMessage(final Connection2 connection) {
        // Order matters: the template is first filled with the sender, then with the target name
        // twice, channel and detail, and only then is the literal player key replaced by the
        // target name.
        String message = Formatter.format((CharSequence) Messages.messageTemplate, sender);
		message = Formatter.format(message, targetName, targetName, channel, detail);
		message = Formatter.replace(message, (CharSequence) playerKey, targetName);
        // The message goes to the stored channel, with true as the dispatcher's flag.
        messenger.getDispatcher().sendMessage(channel, (CharSequence) message, true);
    }
    MessageTask(final BanExecutor messenger, final CacheStore sender, final String targetName,
            final String channel, final String detail) {
		// The value 1 is passed to AbstractTask.
		super(1);
        this.messenger = messenger;
        this.sender = sender;
        this.targetName = targetName;
        this.channel = channel;
        this.detail = detail;
    }
}
