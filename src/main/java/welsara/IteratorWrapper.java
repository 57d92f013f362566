/*
 * Pairs an IteratorProvider with a Task and serves iteration through a ReadOnlyIterator2 built
 * over the wrapper itself. Public static getters expose the two private fields to other classes.
 */
package welsara;

import java.util.Iterator;

final class IteratorWrapper implements IteratorProvider
{
    private final transient IteratorProvider delegate;
    private final transient Task source;
    
    @Override
    public final Iterator iterator() {
        // Each call builds a fresh iterator over this wrapper, not over the delegate directly.
        return new ReadOnlyIterator2(this);
    }
    
    public IteratorWrapper(final IteratorProvider delegate, final Task source) {
        this.delegate = delegate;
        this.source = source;
    }
    
    public static final Task getSource(final IteratorWrapper instance) {
        return instance.source;
    }
    
    public static final IteratorProvider getDelegate(final IteratorWrapper instance) {
        return instance.delegate;
    }
}
