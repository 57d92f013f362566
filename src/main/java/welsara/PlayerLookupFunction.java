/*
 * Reports whether a name or address is muted on a server by raising the result through
 * BaseCommand.formatter.throwError rather than returning it. invoke casts its argument to a
 * Connection2 and runs handle. When the input looks like an address, the mute is looked up by that
 * raw text and the message names the muted target. Otherwise the name is resolved through
 * lookupService and the mute is searched by uuid and name.
 */
package welsara;

final class PlayerLookupFunction extends AbstractTask implements Task {
    protected final transient CheckMuteCommand lookupService;
    protected final transient String playerName;
    protected final transient String serverName;
    protected static transient String marker = "86067";
    protected static transient String secondMarker = "84166";

    static {
        // class integrity check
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
        // The address check runs only when Config.load() returned non-null; otherwise every input
        // takes the name path.
        if (load != null) {
            try {
                valid = PlayerLookup.isAddress(this.playerName);
            } catch (WrappedException e) {
                Diagnostics.onCatch();
                // passThrough returns e unchanged, so the original exception propagates.
                throw passThrough(e);
            }
        }
        if (valid) {
            // An address with no mute entry falls through to the name path below and is then
            // resolved as a player name.
            final CacheStore entry = connection.findBy(this.playerName, Kinds.MUTE, this.serverName);
            if (entry != null) {
                String target = entry.targetId;
                // Prefers targetId and falls back to targetIp. When both are null, the not-found
                // message is raised.
                if (target == null) {
                    target = entry.targetIp;
                }
                final MessageFormatter formatter = BaseCommand.formatter;
                final CharSequence notFound = Messages.PLAYER_NOT_FOUND;
                if (target == null) {
                    formatter.throwError(notFound);
                    // Reached only if throwError returns. Throwing null then raises a
                    // NullPointerException, so no path continues past it.
                    throw null;
                }
                // The stored target, not the typed address, is resolved, so the message describes
                // the muted player.
                final Expiry player = this.lookupService.lookup(target);
                BaseCommand.formatter.throwError(Formatter.format(Formatter.format(Messages.PLAYER_FOUND_PREFIX, entry), player));
                throw null;
            }
        }
        final Expiry player = this.lookupService.lookup(this.playerName);
        final CacheStore entry = connection.findWhere(player.getUuid(), player.getName(), Kinds.MUTE, this.serverName);
        MessageFormatter formatter = BaseCommand.formatter;
        // The not-found message is the default. It switches to the found message only when an
        // entry exists and Config.load() returned non-null.
        CharSequence message = Formatter.format(Messages.PLAYER_NOT_FOUND, player);
        if (load != null && entry != null) {
            formatter = BaseCommand.formatter;
            message = Formatter.format(Formatter.format(Messages.PLAYER_FOUND_PREFIX, entry), player);
        }
        formatter.throwError(message);
        throw null;
    }

    PlayerLookupFunction(final CheckMuteCommand lookupService, final String playerName, final String serverName) {
        super(1);
        this.lookupService = lookupService;
        this.playerName = playerName;
        this.serverName = serverName;
    }

    private static final WrappedException passThrough(final WrappedException e) {
        return e;
    }
}
