package welsara;

final class ThreadLocalHolder extends ThreadLocal {
	protected final transient Clock clock;
    ThreadLocalHolder(final Clock c) { clock = c; }
}
