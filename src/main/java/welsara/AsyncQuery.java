/*
 * Runnable that takes a connection from DatabaseAccess, publishes its SQL string under Column.SQL,
 * and in a finally block closes a non-null connection, so it is released even when publish throws.
 */
package welsara;

final class AsyncQuery implements Runnable {
    protected final transient ReflectionHelper handler;
    protected final transient DatabaseAccess database;
    protected final transient String sql;

    AsyncQuery(ReflectionHelper handler, DatabaseAccess database, String sql){
        this.handler = handler;
        this.database = database;
        this.sql = sql;
    }

    @Override
    public final void run() {
        boolean debug = MessageFormatter.isDisabled();

        Connection2 connection = this.database.getConnection();

        try {
            connection.publish(Column.SQL, this.sql);
        } finally {
            if(!debug || connection != null) connection.close();
        }

    }
}
