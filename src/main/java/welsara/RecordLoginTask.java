/*
 * A database task that stores one login (name, uuid and address) through Connection2.recordLogin.
 * invoke casts its argument to Connection2, so the runner must pass it a connection. It returns
 * ObjectRegistry.INSTANCE as its result.
 */
package welsara;

import java.lang.reflect.Modifier;

final class RecordLoginTask extends AbstractTask implements Task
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
        // The fields are passed in recordLogin's order: name, then uuid, then address.
        connection.recordLogin(this.playerName, this.uuid, this.address);
    }
    
    RecordLoginTask(final String playerName, final String uuid, final String address) {
        super(1);
        this.playerName = playerName;
        this.uuid = uuid;
        this.address = address;
    }

    static {
        do {} while ( !RecordLoginTask.class.getName().equals("welsara.RecordLoginTask")
        && ( RecordLoginTask.class.getModifiers() & Modifier.FINAL ) != 0 );

    }
}
