package welsara;

final class ed extends AbstractTask implements Lookup
{
    protected final transient Connection2 context;
    protected static transient String key = "61018";

    @Override
    public final Object get() {
        return this.queryCount();
    }

    public final int queryCount() {
        return this.context.query(Flags2.COUNT, true);
    }
    
    ed(final Connection2 cm) {
        super(0);
        this.context = cm;
    }

    static {
        do {} while ( !ed.class.getName().endsWith("itebans.ed") );
        do {} while ( !ed.class.getSimpleName().startsWith("") );
    }
}
