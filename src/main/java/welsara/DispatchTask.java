/*
 * A Runnable that submits its stored Task to the stored DatabaseAccess when run. It lets a Task
 * pass through any Runnable-based scheduler before reaching the database service.
 */
package welsara;

final class DispatchTask implements Runnable {
   protected final transient DatabaseAccess service;
   protected final transient Task task;
   protected static transient String cipherSeed = "";

   @Override
   public final void run() {
      this.service.submit(this.task);
   }

   DispatchTask(DatabaseAccess service, Task task) {
      this.service = service;
      this.task = task;
   }

   static {

      Object o = null;


   }
}
