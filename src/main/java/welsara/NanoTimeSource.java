/*
 * Implements the same TimeSource operations on System.nanoTime, so timestamps are nanosecond
 * counts from an arbitrary origin that mean something only as differences. Millisecond results are
 * scaled down.
 */
package welsara;

import java.util.concurrent.TimeUnit;

final class NanoTimeSource extends TimeSource
{
    protected static transient String emptyString = "";

    public NanoTimeSource()
    {
    }

    @Override
    public final long now()
    {
        return System.nanoTime();
    }

    @Override
    public final long elapsedMillis(final long n)
    {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - n);
    }

    @Override
    public final long millisBetween(final long n, final long n2)
    {
        // Truncates toward zero, so a gap of 1,999,999 ns gives 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(n2 - n);
    }

    @Override
    public final long elapsedNanos(final long n)
    {
        return System.nanoTime() - n;
    }

    @Override
    public final long nanosBetween(final long n, final long n2)
    {
        return n2 - n;
    }

    @Override
    public final long plusMillis(final long n, final long n2)
    {
        // The millisecond amount is converted before it is added: plusMillis(t, 250) is t +
        // 250,000,000.
        return n + TimeUnit.MILLISECONDS.toNanos(n2);
    }
}
