/*
 * Defers one message to a sender: run hands the target and the text to the owner's sendMessage.
 */
package welsara;

final class SendMessageTask implements Runnable {
   protected final transient CommandSender2 target;
   protected final transient CharSequence message;
   protected final transient CacheOwner owner;
   protected static transient String tagA = "";
   protected static transient String tagB = "";
   
   SendMessageTask(final CacheOwner owner, final CommandSender2 target, final CharSequence message) {
      this.owner = owner;
      this.target = target;
      this.message = message;
   }
   
   @Override
   public final void run() {
      // toString runs only when the task runs, so a mutable CharSequence is read at that moment,
      // not at construction.
      this.owner.sendMessage(this.target, this.message.toString());
   }
}
