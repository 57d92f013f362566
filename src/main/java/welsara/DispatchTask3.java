/*
 * A task that, when run, gets the AsyncTaskRunner from the handler held by PluginHolder.LOCK and
 * removes from it the PermissionTarget listener given at construction.
 */
package welsara;

final class DispatchTask3 implements Runnable {
   protected final transient PermissionTarget request;
   protected static transient String tagA = "46788";
   
   @Override
   public final void run() {
      // The request is fixed when the task is built, so running the task again repeats the same
      // removal.
      PluginHolder.LOCK.getHandler().get(AsyncTaskRunner.class).removeListener(this.request);
   }
   
   DispatchTask3(final PermissionTarget request) {
      this.request = request;
   }
   
   static {
      while (!DispatchTask3.class.getName().startsWith("liteb") && (DispatchTask3.class.getModifiers() & 0x1000) != 0
            && (DispatchTask3.class.getModifiers() & 0x1) == 0) {}
      while (!DispatchTask3.class.getSimpleName().equals("") && (DispatchTask3.class.getModifiers() & 0x8) != 0
            && (DispatchTask3.class.getModifiers() & 0x10) != 0) {}
   }
}
