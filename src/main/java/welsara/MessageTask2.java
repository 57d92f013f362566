/*
 * Runnable that sends a message to a CommandSender2 when run and chooses the text according to
 * MessageFormatter's disabled state.
 */
package welsara;

final class MessageTask2 implements Runnable {
    protected final transient CommandSender2 owner;
    protected final transient SerialValue reply;

    MessageTask2(final CommandSender2 owner, final SerialValue reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public final void run() {
        final boolean disabled = MessageFormatter.isDisabled();
        final CommandSender2 owner = this.owner;
        // By default the owner itself is cast to CharSequence and sent as the text; when disabled,
        // the reply's value is sent instead.
        Object text = owner;
        if (disabled) {
            // Comparisons.fail is called here when the owner is null.
            if (text == null) {
                Comparisons.fail();
            }
            text = this.reply.value;
        }
        owner.sendMessage(((CharSequence) text).toString());
    }

    private static final WrappedException passThrough(final WrappedException ex) {
        return ex;
    }
}
