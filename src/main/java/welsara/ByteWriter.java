/*
 * The plug-in host as the modules see it, hiding whether the proxy or Bukkit runs the code. It
 * covers the lifecycle, the module registry, scheduling, listeners, senders, storage and logging.
 * Modules are looked up by class through getModule. getService, get, getComponent and lookup are
 * typed aliases of it, and CacheOwner relies on getPlatform to tell platform 0, whose senders wrap
 * Bukkit players, from platform 1, which gets the proxy chat listener.
 */
package welsara;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

/**
 * The plug-in host: the proxy plug-in or the Bukkit plug-in, as the modules see it.
 */
interface ByteWriter {
   /**
    * One shared empty module array, usable where there are no modules to return.
    */
   CountHandle[] EMPTY_MODULES = {};

   void startUp();

   void shutdown();

   void cancelTasks();

   boolean isEnabled();

   boolean isStarted();

   boolean isStopping();

   CountHandle[] getModules();

   CountHandle[] getModuleArray();

   CountHandle getModule(Class clazz);

   boolean registerComponent(CountHandle module);

   CommandHolder getCommandHolder();

   void setCommandHolder(CommandHolder commands);

   Handler getServerSource();

   void setServerSource(Handler source);

   int getPlayerCount();

   CommandSender2[] getServerPlayers();

   String getName();

   String getVersion();

   String describe();

   String getFullDescription();

   long getUptime();

   int getPlatform();

   ExecutorService getExecutor();

   void runAsync(Runnable runnable);

   void execute(Runnable runnable);

   void executeAsync(Runnable runnable);

   void runLater(Runnable runnable, long ticks);

   void scheduleLater(Runnable runnable, long ticks);

   void scheduleRepeating(Runnable runnable, long delay, long period);

   void scheduleRepeatingTask(Runnable runnable, long delay, long period);

   ConfigFile getStorage();

   ConfigFile createStorage(File file);

   void saveResource(String name);

   void registerListeners(ReadyMarker... listeners);

   void unregisterListeners(ReadyMarker... listeners);

   void unregisterAllListeners();

   CommandSender2 getOrCreateSender(Object sender);

   CommandSender2 removeSender(Object sender);

   CommandSender2 getConsole();

   Map getSenderSessions();

   void logMessage(String line);

   ClassPathLocator getBootstrap();

   Logger getLogger();

   File getDataFolder();

   default <T> T getService(Class<T> type) {
      // The cast is unchecked, so asking for a type that the registered module does not have fails
      // with a ClassCastException at the caller, not here. The three aliases below behave the same
      // way.
      return (T) this.getModule(type);
   }

   default <T> T get(Class<T> type) {
      return (T) this.getModule(type);
   }

   default <T> T getComponent(Class<T> type) {
      return (T) this.getModule(type);
   }

   default <T> T lookup(Class<T> type) {
      return (T) this.getModule(type);
   }

   default int getType() {
      // An alias of getPlatform: 0 for the Bukkit side, as CacheOwner uses it.
      return this.getPlatform();
   }
}
