/*
 * Reports whether a name or address is banned on a server, delivering the outcome as an error
 * raised by BaseCommand.formatter.throwError. invoke casts its argument to Connection2 and calls
 * handle. handle tries the address path first when Config.load() is non-null and the text passes
 * PlayerLookup.isAddress. Otherwise it resolves the name through storage and searches bans by uuid
 * and name.
 */
package welsara;

/**
 * Same flow as the mute player, but for ban entries and with the server messages. Every outcome
 * ends in the formatter throwing.
 */
final class ServerLookupFunction extends AbstractTask implements Task {
    /**
     * Resolves typed names, or targets stored in entries, to the player records used in both
     * messages.
     */
    protected final transient StorageService storage;
    protected final transient String playerName;
    /**
     * Limits both ban searches to this server.
     */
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
    public final void handle(final Connection2 connection) {
        final int[] load = Config.load();
        boolean valid = false;
        // With a null Config.load() result the address check is skipped and the name path always
        // runs.
        if (load != null) {
            try {
                valid = PlayerLookup.isAddress(this.playerName);
            } catch (WrappedException e) {
                Diagnostics.onCatch();
                throw passThrough(e);
            }
        }
        if (valid) {
            // Searched by the raw input text; a null result drops through to the name path.
            final CacheStore entry = connection.findBy(this.playerName, Kinds.BAN, this.serverName);
            if (entry != null) {
                String target = entry.targetId;
                // Prefers targetId and falls back to targetIp. When both are null, the not-found
                // message is raised.
                if (target == null) {
                    target = entry.targetIp;
                }
                final MessageFormatter formatter = BaseCommand.formatter;
                final CharSequence notFound = Messages.SERVER_NOT_FOUND;
                if (target == null) {
                    formatter.throwError(notFound);
                    // throwError is expected never to return. If it did, throwing null would raise
                    // a NullPointerException.
                    throw null;
                }
                // The entry's target, not the typed address, is resolved, so the message names the
                // banned player.
                final Expiry player = this.storage.lookup(target);
                BaseCommand.formatter.throwError(Formatter.format(Formatter.format(Messages.SERVER_FOUND_PREFIX, entry), player));
                throw null;
            }
        }
        final Expiry player = this.storage.lookup(this.playerName);
        // Both the resolved uuid and the name are passed to the search; a null entry keeps the
        // not-found message.
        final CacheStore entry = connection.findWhere(player.getUuid(), player.getName(), Kinds.BAN, this.serverName);
        MessageFormatter formatter = BaseCommand.formatter;
        CharSequence message = Formatter.format(Messages.SERVER_NOT_FOUND, player);
        // A found ban is reported only when Config.load() was non-null. Otherwise SERVER_NOT_FOUND
        // is raised even when an entry matched.
        if (load != null && entry != null) {
            formatter = BaseCommand.formatter;
            message = Formatter.format(Formatter.format(Messages.SERVER_FOUND_PREFIX, entry), player);
        }
        formatter.throwError(message);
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
