/*
 * Runnable that, when run, empties the entry set of a given CacheOwner.
 */
package welsara;

import java.util.Set;

final class ClearTask implements Runnable {
    protected final transient CacheOwner target;

    ClearTask(final CacheOwner target) {
        this.target = target;
    }

    @Override
    public final void run() {
        final Set entries = this.target.entries;
        // When the set is already empty, the method returns early and clear is not invoked.
        if (entries.isEmpty()) {
            return;
        }
        entries.clear();
    }

    private static final WrappedException passThrough(final WrappedException ex) {
        return ex;
    }
}
