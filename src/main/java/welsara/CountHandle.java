/*
 * Base of every plug-in module. enable() asks the host to register the module, and only when that
 * returns true does it run execute() and, for a ReadyMarker, register the module's listeners.
 * disable() only removes those listeners, so subclasses override it for their own teardown and
 * call super. A static counter is shared by all modules.
 */
package welsara;

/**
 * A module of the plug-in: created by Modules.createAll, indexed, then enabled in order.
 */
abstract class CountHandle {
   protected final ByteWriter host;
   private static int counter;

   public CountHandle(ByteWriter host) {
      this.host = host;
   }

   public boolean isEnabled() {
      return true;
   }

   public void enable() {
      if (this.host.registerComponent(this)) {
         this.execute();
         if (this instanceof ReadyMarker) {
            this.host.registerListeners((ReadyMarker)this);
         }
      }
   }

   public void disable() {
      if (this instanceof ReadyMarker) {
         this.host.unregisterListeners((ReadyMarker)this);
      }
   }

   public void execute() {
   }

   public static final int getMode() {
      return 0;
   }

   public static final int getCounter() {
      return counter;
   }

   public static final void setCounter(int value) {
      counter = value;
   }
}
