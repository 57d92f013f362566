package welsara;

final class ResourcesKt {
    private static transient Slot[] instances;
    protected static transient String marker = "5583";

    static {
        // Ensures instances holds a one-element array once the class has loaded, unless it was
        // already set.
        if (getInstances() == null) {
            setInstances(new Slot[1]);
        }
        Object o = null;
    }

    @SinceKotlin(version = "1.2")
    @NoExcept
    public static final void closeQuietly(final AutoCloseable autoCloseable, final Throwable t) {
        try {
            final Slot[] current = getInstances();
            if (autoCloseable == null) {
                return;
            }
            if (t == null) {
                try {
                    autoCloseable.close();
                }
                catch (Throwable t2) {
                    CatchHook.onCatch();
                    throw passThrough(t2);
                }
                if (current != null) {
                    return;
                }
            }
            try {
                autoCloseable.close();
            }
            catch (Throwable t2) {
                CatchHook.onCatch();
                t.addSuppressed(t2);
            }
        }
        catch (Throwable undeclared) {
            // Checked exceptions from close leave here without being declared.
            throw sneakyThrow(undeclared);
        }
    }

    public static final void setInstances(final Slot... instances) {
        ResourcesKt.instances = instances;
    }

    public static final Slot[] getInstances() {
        return ResourcesKt.instances;
    }

    private static final Throwable passThrough(final Throwable t) {
        return t;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
