/*
 * Runnable that records a login from three arguments through a connection taken from
 * DatabaseAccess, then sends the sender the UPDATED message.
 */
package welsara;

final class DeferredUpdate implements Runnable {
    protected final transient ReflectionHelper handler;
    protected final transient DatabaseAccess database;
    protected final transient String[] arguments;
    protected final transient CommandSender2 sender;

    DeferredUpdate(ReflectionHelper handler, DatabaseAccess database, String[] arguments, CommandSender2 sender){
        this.handler = handler;
        this.database = database;
        this.arguments = arguments;
        this.sender = sender;
    }

    @Override
    public final void run() {
        boolean debug = MessageFormatter.isDisabled();
        Connection2 connection = this.database.getConnection();

        try {
            // Reads indexes 1, 2 and 3, so arguments needs at least four elements; index 0 is not
            // used here, and a shorter array throws before any message is sent.
            connection.recordLogin(this.arguments[1], this.arguments[2], this.arguments[3]);
            BaseCommand.sendMessage(this.sender, Messages.UPDATED);
        } finally {
            if(!debug || connection != null) connection.close();
        }
    }
}
