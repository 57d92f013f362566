package welsara;

import java.util.List;

/**
 * Callback that sends a header and then one line per history entry for the player on the given
 * server.
 */
final class HistoryListFunction extends AbstractTask implements Task {
    protected final transient StorageAccess storage;
    protected final transient String playerName;
    protected final transient String serverName;
    protected static transient String marker = "125997";
    protected static transient String secondMarker = "7762596643439331905";

    static {
        // class integrity check
        Object o = null;
    }

    @Override
    public final Object invoke(final Object o) {
        this.handle((Connection2)o);
        return ObjectRegistry.INSTANCE;
    }

    public final void handle(final Connection2 connection2) {
        final int[] load = Config.load();
        // The player is resolved once and reused for the query, the header and every line.
        final Expiry find = this.storage.lookup(this.playerName);
        final List list = ArgumentHolder.copyOf((Iterable) connection2.findAll(find.getUuid(), find.getName(), Kinds.HISTORY, this.serverName, true));
        this.storage.send(Formatter.format((CharSequence) Messages.HISTORY_HEADER, find));
        // When Config.load() returned null, the loop stops before sending any line, so only the
        // header goes out.
        for (final CacheStore cacheStore : (List<CacheStore>) list) {
            final CharSequence format = (CharSequence) Messages.format(cacheStore.category);
            if (load == null) {
                break;
            }
            final CharSequence charSequence = (CharSequence) (cacheStore.isOnline() ? Messages.ONLINE : Messages.OFFLINE);
            // Each line is the category's template followed by the online or offline text. It is
            // filled from the entry first and then from the player.
            final CharSequence line = (CharSequence) (format.toString() + String.valueOf(charSequence));
            this.storage.send(Formatter.format(Formatter.format(line, cacheStore), find));
            if (load == null) {
                break;
            }
        }
    }

    HistoryListFunction(final StorageAccess storage, final String playerName, final String serverName) {
        super(1);
        this.storage = storage;
        this.playerName = playerName;
        this.serverName = serverName;
    }

    private static final WrappedException passThrough(final WrappedException e) {
        return e;
    }
}
