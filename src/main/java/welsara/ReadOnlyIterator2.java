/*
 * Iterates a source lazily and read-only. The underlying iterator is created once from the
 * wrapper's delegate, and each element goes through the source's map function only when next is
 * called. remove always throws, so the wrapped collection cannot be changed through this iterator.
 */
package welsara;

import java.util.Iterator;

public final class ReadOnlyIterator2 implements Iterator, StartupMarker {

    private final transient Iterator delegate;

    private static
    final transient String readOnlyMessage
   = "Operation is not supported for read-only collection";

    protected final
    transient IteratorWrapper source;

    protected static transient String listKey
           =
               "10535"
            ;

    protected static transient String itemKey = "64427";

    protected static transient String emptyKey = "";

    ReadOnlyIterator2(IteratorWrapper source) {
        this.source = source;
        // Created once here, so each instance makes one pass; a new pass needs a new instance.
        this.delegate = IteratorWrapper.getDelegate(source)
                .createIterator();
    }

    @Override public final
    void remove() {
        throw new UnsupportedOperationException(
                readOnlyMessage);
    }

    @Override public final
    boolean hasNext() {
        return delegate.hasNext();
    }

    @Override public final
    Object next() {
        return IteratorWrapper.getSource(source).map(
                delegate.next());
    }

}
