package welsara;

final class DispatchTask implements Runnable {
   protected final transient DatabaseAccess service;
   protected final transient Task listener;
   protected static transient String cipherSeed = "";

   @Override
   public final void run() {
      this.service.submit(this.listener);
   }

   DispatchTask(DatabaseAccess service, Task listener) {
      this.service = service;
      this.listener = listener;
   }

   static {

      Object o = null;


   }
}
