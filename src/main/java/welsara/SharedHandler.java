package welsara;

/**
 * Holds one static CancelReasons instance, created with a null argument at class load.
 */
@Variant(1)
final class SharedHandler {
    protected static final transient CancelReasons handler;

    static {
        handler = new CancelReasons(null);
    }
}
