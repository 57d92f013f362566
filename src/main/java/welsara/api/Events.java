package welsara.api;

/**
 * The plug-in's public events: other plug-ins register a listener to hear of punishments and broadcasts.
 */
public abstract class Events {
   private static Events instance;

   public static Events get() {
      return instance;
   }

   public static void install(Events events) {
      instance = events;
   }

   public abstract void register(Listener listener);

   public abstract void unregister(Listener listener);

   /** A listener of the plug-in's events; each method is called off the main thread. */
   public interface Listener {
      default void broadcastSent(String sender, String message) {
      }

      default void entryAdded(Entry entry) {
      }

      default void entryRemoved(Entry entry) {
      }
   }
}
