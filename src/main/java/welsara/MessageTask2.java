package welsara;

final class MessageTask2 implements Runnable {
    protected final transient CommandSender2 owner;
    protected final transient SerialValue handler;

    MessageTask2(final CommandSender2 owner, final SerialValue handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final boolean disabled = MessageFormatter.isDisabled();
        final CommandSender2 owner = this.owner;
        Object text = owner;
        if (disabled) {
            if (text == null) {
                Comparisons.fail();
            }
            text = this.handler.value;
        }
        owner.sendMessage(((CharSequence) text).toString());
    }

    private static final WrappedException passThrough(final WrappedException ex) {
        return ex;
    }
}
