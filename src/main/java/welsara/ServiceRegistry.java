/*
 * Builds one Handler2 and one Cache when the class initializes, and hands out that Cache from
 * getInstance.
 */
package welsara;

final class ServiceRegistry {

    protected static final transient Handler2 handler;

    private static final transient Cache cache;

    static {
        // Guard loop on the class name and modifiers
        while (!ServiceRegistry.class.getName().equals("welsara.G") && (ServiceRegistry.class.getModifiers() & 0x10) != 0
                && (ServiceRegistry.class.getModifiers() & 0x1000) != 0) {}
        handler = new Handler2(null);
        cache = new Cache();
    }

    public static final Cache getInstance() {
        // Every call returns the same Cache object that the static block created.
        return cache;
    }

}
