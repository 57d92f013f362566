/*
 * Stores the same login record as RecordLoginTask, but reads it from a sender only when the task
 * runs. The sender's getServer value fills the address slot.
 */
package welsara;

final class RecordSenderTask extends AbstractTask implements Task {
   protected final transient CommandSender2 context;


   @Override
   public final Object invoke(Object connection) {
      this.writeTo((Connection2)connection);
      return ObjectRegistry.INSTANCE;
   }

   public final void writeTo(Connection2 connection) {
      connection.recordLogin(this.context.getName(), this.context.getUuid(), this.context.getServer());
   }

   RecordSenderTask(CommandSender2 context) {
      super(1);
      this.context = context;
   }
}
