package welsara;

import java.util.Iterator;

/**
 * Adapts an IteratorProvider to Iterable so it can be used in for-each loops; each iterator call
 * delegates to the provider.
 */
public final class IterableWrapper implements Iterable, StartupMarker {
    protected final transient IteratorProvider source;

    public IterableWrapper(final IteratorProvider source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return this.source.iterator();
    }
}
