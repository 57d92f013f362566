/*
 * Runs each task at once on the calling thread, logging any Throwable instead of propagating it.
 */
package welsara;

import java.util.concurrent.Executor;

final class SafeExecutor implements Executor {
   @Override
   public final void execute(Runnable runnable) {
      try {
         runnable.run();
      } catch (Throwable e) {
         LogFactory.getLogger(PluginClass.class).log("Failed to execute: %s", runnable, e);
      }
   }
}
