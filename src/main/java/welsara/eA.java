package welsara;

final class eA extends AbstractTask implements Task {
   protected final transient CommandSender2 context;


   @Override
   public final Object accept(Object connection) {
      this.writeTo((Connection2)connection);
      return ObjectRegistry.NONE;
   }

   public final void writeTo(Connection2 connection) {
      connection.recordSender(this.context.getName(), this.context.getUuid(), this.context.getServer());
   }

   eA(CommandSender2 context) {
      super(1);
      this.context = context;
   }

   static {
      // Spins forever if the class was renamed.

   }
}
