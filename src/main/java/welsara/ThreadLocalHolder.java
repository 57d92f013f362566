/*
 * ThreadLocal subclass that only holds a reference to the Clock given at construction.
 */
package welsara;

final class ThreadLocalHolder extends ThreadLocal {
	protected final transient Clock clock;
    ThreadLocalHolder(final Clock clock) { this.clock = clock; }
}
