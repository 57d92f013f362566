/*
 * A Runnable that, when run, wraps itself in an ExecuteTask and hands that task to the plugin's
 * executor.
 */
package welsara;

final class DispatchTask2 implements Runnable {
   protected final transient BansPlugin plugin;
   protected final transient SerialValue context;

   @Override
   public final void run() {
      // The ExecuteTask gets this object, giving it access to the plugin and the context value.
      this.plugin.executor.submit((Task) new ExecuteTask(this));
   }

   DispatchTask2(BansPlugin plugin, SerialValue context) {
      this.plugin = plugin;
      this.context = context;
   }
}
