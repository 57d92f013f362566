package welsara;

import java.lang.reflect.Modifier;

final class ef extends AbstractTask implements Task
{
    protected final transient String playerName;
    protected final transient String uuid;
    protected final transient String address;

    protected static transient String key = "";
    protected static transient String key2 = "64396";
    protected static transient String key3 = "";
    
    @Override
    public final Object invoke(final Object o) {
        this.execute((Connection2)o);
        return ObjectRegistry.INSTANCE;
    }
    
    public final void execute(final Connection2 connection) {
        connection.updateValue(this.playerName, this.uuid, this.address);
    }
    
    ef(final String playerName, final String uuid, final String address) {
        super(1);
        this.playerName = playerName;
        this.uuid = uuid;
        this.address = address;
    }

    static {
        do {} while ( !ef.class.getName().equals("welsara.ef")
        && ( ef.class.getModifiers() & Modifier.FINAL ) != 0 );

    }
}
