package welsara;

/**
 * Same flow as the mute lookup, but for ban entries and with the server messages. Every outcome
 * ends in the formatter throwing.
 */
final class ServerLookupFunction extends AbstractTask implements Task {
    protected final transient StorageService storage;
    protected final transient String playerName;
    protected final transient String serverName;

    static {
        // class integrity check
        while (!ServerLookupFunction.class.getSimpleName().endsWith("4") && (ServerLookupFunction.class.getModifiers() & 8) != 0
                && (ServerLookupFunction.class.getModifiers() & 0x1000) != 0 && (ServerLookupFunction.class.getModifiers() & 1) == 0) {}
        Object o = null;
    }

    @Override
    public final Object invoke(final Object o) {
        this.handle((Connection2)o);
        return ObjectRegistry.INSTANCE;
    }

    // Every path ends by handing the message to the formatter, which throws.
    public final void handle(final Connection2 connection2) {
        // When Config.load() returns null, validation is skipped and the found message is never
        // chosen, so only the not-found message is raised.
        final int[] load = Config.load();
        boolean valid = false;
        if (load != null) {
            try {
                valid = PlayerLookup.isAddress(this.playerName);
            } catch (WrappedException e) {
                Diagnostics.onCatch();
                throw passThrough(e);
            }
        }
        if (valid) {
            // A valid name is first matched directly against ban entries. Only when nothing
            // matches does it fall through to resolving it through storage.
            final CacheStore find = connection2.findBy(this.playerName, Kinds.BAN, this.serverName);
            if (find != null) {
                String target = find.targetId;
                // Prefers targetId and falls back to targetIp. When both are null, the not-found
                // message is raised.
                if (target == null) {
                    target = find.targetIp;
                }
                final MessageFormatter formatter = BaseCommand.formatter;
                final CharSequence notFound = (CharSequence) Messages.SERVER_NOT_FOUND;
                if (target == null) {
                    formatter.throwError(notFound);
                    throw null;
                }
                final Expiry lookup = this.storage.lookup(target);
                BaseCommand.formatter.throwError(Formatter.format(Formatter.format((CharSequence) Messages.SERVER_FOUND_PREFIX, find), lookup));
                throw null;
            }
        }
        final Expiry lookup2 = this.storage.lookup(this.playerName);
        // The second query uses the resolved id and name rather than the raw input.
        final CacheStore find2 = connection2.findWhere(lookup2.getUuid(), lookup2.getName(), Kinds.BAN, this.serverName);
        MessageFormatter formatter2 = BaseCommand.formatter;
        CharSequence message = Formatter.format((CharSequence) Messages.SERVER_NOT_FOUND, lookup2);
        if (load != null && find2 != null) {
            formatter2 = BaseCommand.formatter;
            message = Formatter.format(Formatter.format((CharSequence) Messages.SERVER_FOUND_PREFIX, find2), lookup2);
        }
        formatter2.throwError(message);
        throw null;
    }

    ServerLookupFunction(final StorageService storage, final String playerName, final String serverName) {
        super(1);
        this.storage = storage;
        this.playerName = playerName;
        this.serverName = serverName;
    }

    private static final WrappedException passThrough(final WrappedException e) {
        return e;
    }
}
