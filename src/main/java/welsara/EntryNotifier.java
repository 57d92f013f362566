package welsara;

import welsara.api.Events;

/**
 * Tells the public API's listeners of a new punishment.
 */
final class EntryNotifier {
   /** The plug-in's instance of the public Events, installed when CacheOwner starts. */
   static final ListenerRegistry REGISTRY = new ListenerRegistry();

   private EntryNotifier() {
   }

   public static void dispatch(ByteWriter host, CacheStore entry) {
      for (Object listener : REGISTRY.getListeners()) {
         host.runAsync(() -> {
            try {
               ((Events.Listener)listener).entryAdded(entry.toApi());
            } catch (Throwable t) {
               ErrorLogger.INSTANCE.log(host, t);
            }
         });
      }
   }
}
