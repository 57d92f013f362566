/*
 * Compares TimestampedEntry objects by timestamp with the arguments swapped, giving the reverse of
 * FlagHolder.compareValues on the two timestamps; objects of any other type fail with
 * ClassCastException.
 */
package welsara;

import java.util.Comparator;

public final class ReverseLongComparator implements Comparator
{
    protected static transient String keyA = "";
    protected static transient String keyB = "";
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return FlagHolder.compareValues(Long.valueOf(((TimestampedEntry)o2).getTimestamp()), Long.valueOf(((TimestampedEntry)o).getTimestamp()));
    }
}
