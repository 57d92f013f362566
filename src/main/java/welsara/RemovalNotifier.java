/*
 * Runnable that tells each Events.Listener in a collection that an entry was removed, passing the
 * same Entry to each listener.
 */
package welsara;

import java.util.Collection;

import welsara.api.Entry;
import welsara.api.Events;

final class RemovalNotifier implements Runnable {
    protected final transient Collection listeners;
    protected final transient Entry entry;
    protected final transient CacheStore cache;
    protected final transient ByteWriter errorHandler;

    RemovalNotifier(final Collection listeners, final Entry entry, final CacheStore cache, final ByteWriter errorHandler) {
        this.listeners = listeners;
        this.entry = entry;
        this.cache = cache;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void run() {
        for (final Events.Listener listener : (Iterable<Events.Listener>) this.listeners) {
            // A failure in any listener is caught and logged through ErrorLogger with the given
            // ByteWriter, so one throwing listener does not stop the remaining listeners from
            // being notified.
            try {
                listener.entryRemoved(this.entry);
            } catch (final Throwable t) {
                ErrorLogger.INSTANCE.log(this.errorHandler, t);
            }
        }
    }
}
