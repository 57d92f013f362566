/*
 * Keeps event listeners in a copy-on-write list, so iterating the list from getListeners sees a
 * snapshot even while listeners change. Registering a listener that is already present throws, and
 * unregistering one that is absent changes nothing.
 */
package welsara;

import java.util.concurrent.CopyOnWriteArrayList;

import welsara.api.Events;

public final class ListenerRegistry extends Events {
   public final CopyOnWriteArrayList getListeners() {
      return this.listeners;
   }

   @Override
   public final void register(Events.Listener listener) {
      // The condition is true exactly when contains finds an equal listener, and that case throws
      // instead of adding a duplicate.
      if (!(true ^ this.listeners.contains(listener))) {
         throw new IllegalArgumentException(("Listener is already registered: " + listener).toString());
      } else {
         this.listeners.add(listener);
      }
   }

   @Override
   public final void unregister(Events.Listener listener) {
      this.listeners.remove(listener);
   }

   private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
   private static final String ALREADY_REGISTERED_PREFIX = "Listener is already registered: ";
}
