/*
 * A one-argument task that, on invoke, formats the notify message from the CacheStore held in
 * value and sends it as hover text to the stored sender, then returns ObjectRegistry.INSTANCE.
 */
package welsara;

final class ActionHandler extends AbstractTask implements Task {
   @Override
   public final Object invoke(Object value) {
      this.runAction((Connection2)value);
      return ObjectRegistry.INSTANCE;
   }

   public final void runAction(Connection2 conn) {
      // The cast throws ClassCastException if value.value holds anything other than a CacheStore.
      CharSequence message = Formatter.format(Messages.notifyMessage, (CacheStore)this.value.value);
      BaseCommand.formatter.sendHoverText(this.sender, message);
   }

   protected final CommandSender2 sender;
   protected final SerialValue value;

   ActionHandler(CommandSender2 sender, SerialValue value) {
      super(1);
      this.sender = sender;
      this.value = value;
   }
}
