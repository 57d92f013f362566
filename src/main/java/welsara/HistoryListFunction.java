/*
 * Sends a player's punishment history for one server as chat lines: a header, then one line per
 * stored history entry. invoke is the entry point; it casts its argument to a Connection2, runs
 * handle, and returns ObjectRegistry.INSTANCE.
 */
package welsara;

import java.util.List;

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

    public final void handle(final Connection2 connection) {
        final int[] load = Config.load();
        final Expiry player = this.storage.lookup(this.playerName);
        // The search matches on both the player's uuid and name, and the result is copied before
        // it is iterated.
        final List list = ArgumentHolder.copyOf(connection.findAll(player.getUuid(), player.getName(), Kinds.HISTORY, this.serverName, true));
        this.storage.send(Formatter.format(Messages.HISTORY_HEADER, player));
        for (final CacheStore entry : (List<CacheStore>) list) {
            final CharSequence template = Messages.format(entry.category);
            // When Config.load() returned null, the header is still sent but the loop stops before
            // any entry line.
            if (load == null) {
                break;
            }
            // Each line is the category's template followed by ONLINE when the entry is still in
            // force, otherwise OFFLINE.
            final CharSequence status = entry.isInForce() ? Messages.ONLINE : Messages.OFFLINE;
            final CharSequence line = template.toString() + String.valueOf(status);
            // The line is formatted with the entry's values first and the player's second.
            this.storage.send(Formatter.format(Formatter.format(line, entry), player));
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
