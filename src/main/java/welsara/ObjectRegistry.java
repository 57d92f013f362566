/*
 * Singleton holding a static, replaceable array of AbstractTask entries, which starts with one
 * empty slot. toString returns the fixed class-name string also stored in className.
 */
package welsara;

final class ObjectRegistry
{
    protected static final transient ObjectRegistry INSTANCE;
    private static transient AbstractTask[] types;
    private static final transient String className = "welsara.fk";
    protected static transient String keyA;
    
    static {
        ObjectRegistry.keyA = "35505";
        setTypes(new AbstractTask[1]);
        INSTANCE = new ObjectRegistry();
    }
    
    @Override
    public final String toString() {
        return "welsara.fk";
    }
    
    private ObjectRegistry() {
    }
    
    /**
     * The varargs array is stored as passed, not copied, so changes made later through the
     * caller's array show up in getTypes.
     */
    public static final void setTypes(final AbstractTask... types) {
        ObjectRegistry.types = types;
    }
    
    public static final AbstractTask[] getTypes() {
        return ObjectRegistry.types;
    }
}
