/*
 * Runnable that hands one broadcast, made of a sender and a message, to each event listener in a
 * collection. A failure in one listener is caught and passed, with the handler, to the shared
 * error logger, so it never escapes run and the loop goes on to its token check.
 */
package welsara;

import java.util.Collection;

import welsara.api.Events;

final class BroadcastTask implements Runnable
{
    protected final transient Collection listeners;
    protected final transient ByteWriter handler;
    protected final transient String sender;
    protected final transient String message;
    protected static transient String tag;
    
    static {
        BroadcastTask.tag = "77996";
    }
    
    BroadcastTask(final Collection listeners, final ByteWriter handler, final String sender, final String message) {
        this.listeners = listeners;
        this.handler = handler;
        this.sender = sender;
        this.message = message;
    }
    
    @Override
    public final void run() {
        final String token = ControlToken.current();
        // An empty collection makes the run do nothing.
        for (final Events.Listener listener : (Iterable<Events.Listener>) this.listeners) {
            try {
                listener.broadcastSent(this.sender, this.message);
            }
            catch (Throwable t) {
                ErrorLogger.INSTANCE.log(this.handler, t);
            }
            // When ControlToken.current() returned a non-null token, the loop stops after the
            // first listener, so only that one is notified.
            if (token != null) {
                break;
            }
        }
    }
}
