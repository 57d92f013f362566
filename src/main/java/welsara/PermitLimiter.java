/*
 * Limits concurrent work with a fair semaphore of 10000 permits: acquire and release take one
 * permit for shared use, while acquireAll takes all 10000 for exclusive use.
 */
package welsara;

import java.util.concurrent.Semaphore;

class PermitLimiter {
	private final transient Semaphore semaphore;
	protected static final transient PermitLimiter UNLIMITED;
	static {
		UNLIMITED = new UnlimitedPermitLimiter(false);
	}
    public PermitLimiter() { this(true); }
    PermitLimiter(final boolean state) {
        // Passing false creates no semaphore; UNLIMITED is built this way.
        semaphore = state ? new Semaphore(10000, true) : null;
    }
    public void acquire() { 
        semaphore.acquireUninterruptibly();
    }
    public void release() { 
        semaphore.release();
    }
    /**
     * Blocks until every permit is free, so it waits for all current holders of acquire; fairness
     * queues later acquire calls behind it.
     */
    public void acquireAll() { 
        semaphore.acquireUninterruptibly(10000); 
    }
    public void releaseAll() {
        semaphore.release(10000);
    }
}
