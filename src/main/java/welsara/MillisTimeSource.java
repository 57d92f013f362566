/*
 * Implements the TimeSource operations on wall-clock milliseconds from System.currentTimeMillis.
 * Timestamps from now() and the arguments are therefore in milliseconds, and nanosecond results
 * are scaled up.
 */
package welsara;

import java.util.concurrent.TimeUnit;

final class MillisTimeSource extends TimeSource
{
    public MillisTimeSource()
    {
    }

    @Override
    public final long now()
    {
        return System.currentTimeMillis();
    }

    @Override
    public final long elapsedMillis(final long n)
    {
        return System.currentTimeMillis() - n;
    }

    @Override
    public final long millisBetween(final long n, final long n2)
    {
        return n2 - n;
    }

    @Override
    public final long elapsedNanos(final long n)
    {
        // Example: a timestamp taken 3 ms ago gives 3,000,000; toNanos saturates at Long.MAX_VALUE
        // instead of overflowing.
        return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis() - n);
    }

    @Override
    public final long nanosBetween(long n, long n2)
    {
        return TimeUnit.MILLISECONDS.toNanos(n2 - n);
    }

    @Override
    public final long plusMillis(final long n, final long n2)
    {
        // Timestamps are already in milliseconds, so n2 is added as is: plusMillis(1000, 250) is
        // 1250.
        return n + n2;
    }
}
