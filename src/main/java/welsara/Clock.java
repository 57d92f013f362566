/*
 * Bukkit entry point that implements the shared host interface. It enables each module on startup
 * and tears them down on disable, and it gives modules the Bukkit scheduler, YAML storage,
 * listener registration and a cache of sender wrappers. startUp must run before getModule,
 * getConsole or getStorage are used, since it fills those fields; shutdown disables the modules,
 * cancels tasks and nulls those fields again. The static instance in PluginHolder is set before
 * startup and cleared as the last step of shutdown. The executor is created lazily, and it is the
 * only thing shutdown waits on.
 */
package welsara;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The Bukkit plug-in (plugin.yml names it): the host of the Bukkit modules, as WelsaRaPlugin is on the proxy.
 * It has no commands; those stay on the proxy.
 */
public final class Clock extends JavaPlugin implements ByteWriter {
   /**
    * Starts as the shared empty array, so loops over it see nothing until startUp fills it.
    */
   private transient CountHandle[] modules = ByteWriter.EMPTY_MODULES;
   /**
    * Per-thread cache of the module getModule last returned on that thread.
    */
   private transient ThreadLocal modulesByThread;
   private transient Map modulesByClass;
   private transient long startTime;
   private transient CommandSender2 console;
   private transient ConfigFile storage;
   private transient CommandHolder commandHolder;
   private transient Handler serverSource;
   /**
    * Sender wrappers keyed by sender name; a concurrent map, so threads can read and write it
    * without outside locking.
    */
   private transient Map senderSessions = new ConcurrentHashMap<>();
   private transient ExecutorService executor;
   private transient boolean started;
   private transient boolean stopping;

   @Override
   public final void onEnable() {
      // Published before startUp, so modules enabled inside it can already reach the instance.
      PluginHolder.setInstance(this);
      this.startUp();
   }

   @Override
   public final void onDisable() {
      this.shutdown();
   }

   @Override
   public final void startUp() {
      // Taken first, so getFullDescription, logged at the end, reports how long startup took.
      this.startTime = System.currentTimeMillis();
      this.console = this.getOrCreateSender(this.getServer().getConsoleSender());
      this.storage = this.createStorage(this.getDataFolder());
      this.modulesByThread = new ThreadLocalHolder(this);
      this.modulesByClass = new HashMap();
      // Two passes: every module is indexed by its class before any is enabled, so a module's
      // enable can find another through getModule whatever their order.
      this.modules = this.getModules();
      for (CountHandle module : this.modules) {
         this.modulesByClass.put(module.getClass(), module);
      }
      for (CountHandle module : this.modules) {
         module.enable();
      }
      this.getLogger().info(this.getFullDescription());
      // Set only after every module's enable has returned; an exception from enable leaves it
      // false.
      this.started = true;
   }

   @Override
   public final void shutdown() {
      this.stopping = true;
      this.started = false;
      for (CountHandle module : this.modules) {
         module.disable();
      }
      // Cancelled after the modules disable, so tasks that modules schedule while disabling are
      // cancelled too.
      this.cancelTasks();
      this.modules = null;
      // describe still works here because it only reads the plug-in description.
      this.getLogger().info(this.describe());
      this.console = null;
      this.modulesByClass = null;
      // Clears only the calling thread's cached module.
      this.modulesByThread.remove();
      this.modulesByThread = null;
      if (this.executor != null) {
         try {
            this.executor.shutdown();
            // Waits at most five seconds; tasks still running after that keep running, and the
            // pool reference is dropped.
            this.executor.awaitTermination(5L, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
      this.executor = null;
      this.stopping = false;
      PluginHolder.setInstance(null);
   }

   @Override
   public final void cancelTasks() {
      this.getServer().getScheduler().cancelTasks(this);
   }

   @Override
   public final boolean isStarted() {
      return this.started;
   }

   @Override
   public final boolean isStopping() {
      return this.stopping;
   }

   @Override
   public final CountHandle[] getModules() {
      // Delegates to Modules.createAll on each call; the instances startUp kept come from
      // getModuleArray.
      return Modules.createAll(this);
   }

   @Override
   public final CountHandle[] getModuleArray() {
      return this.modules;
   }

   /** The module of exactly that class; the last one looked up is kept per thread. */
   @Override
   public final CountHandle getModule(Class clazz) {
      CountHandle last = (CountHandle)this.modulesByThread.get();
      // The class must match exactly. The map is keyed by each module's concrete class, so a
      // lookup by an interface or superclass returns null.
      if (last != null && last.getClass() == clazz) {
         return last;
      }
      CountHandle result = (CountHandle)this.modulesByClass.get(clazz);
      // A null result is cached too; the next lookup then misses the cache because last is null.
      this.modulesByThread.set(result);
      return result;
   }

   @Override
   public final boolean registerComponent(CountHandle module) {
      // A module that is not enabled is never made the server source.
      boolean enabled = module.isEnabled();
      if (enabled && module instanceof Handler) {
         this.setServerSource((Handler)module);
      }
      return enabled;
   }

   @Override
   public final CommandHolder getCommandHolder() {
      return this.commandHolder;
   }

   @Override
   public final void setCommandHolder(CommandHolder commands) {
      this.commandHolder = commands;
   }

   @Override
   public final Handler getServerSource() {
      return this.serverSource;
   }

   @Override
   public final void setServerSource(Handler source) {
      this.serverSource = source;
   }

   @Override
   public final int getPlayerCount() {
      // Reports 0 until a Handler module has registered as the server source.
      return this.serverSource != null ? this.serverSource.getOnlinePlayerCount() : 0;
   }

   @Override
   public final CommandSender2[] getServerPlayers() {
      return this.serverSource != null ? this.serverSource.getPlayers() : CommandSender2.EMPTY;
   }

   @Override
   public final String getVersion() {
      return this.getDescription().getVersion();
   }

   @Override
   public final String describe() {
      return this.getName() + " " + this.getVersion();
   }

   @Override
   public final String getFullDescription() {
      // Gives the name and version followed by "started in" and the elapsed milliseconds; called
      // right at the end of startUp, this is the startup time.
      return this.describe() + " started in " + this.getUptime() + " ms";
   }

   @Override
   public final long getUptime() {
      // Measured from startTime, which startUp sets.
      return System.currentTimeMillis() - this.startTime;
   }

   /** The platform: 0 is Bukkit. */
   @Override
   public final int getPlatform() {
      return 0;
   }

   public static final int getState() {
      return 1;
   }

   @Override
   public final ExecutorService getExecutor() {
      if (this.executor == null) {
         // Created on first use, so a run that never asks for it has no pool for shutdown to stop.
         this.executor = Executors.newCachedThreadPool();
      }
      return this.executor;
   }

   @Override
   public final void runAsync(Runnable runnable) {
      this.getServer().getScheduler().runTaskAsynchronously(this, runnable);
   }

   @Override
   public final void execute(Runnable runnable) {
      // execute and executeAsync both run on Bukkit's async scheduler, not on the main thread.
      this.runAsync(runnable);
   }

   @Override
   public final void executeAsync(Runnable runnable) {
      this.runAsync(runnable);
   }

   /** On the server's main thread, after that many ticks. */
   @Override
   public final void runLater(Runnable runnable, long ticks) {
      this.getServer().getScheduler().runTaskLater(this, runnable, ticks);
   }

   @Override
   public final void scheduleLater(Runnable runnable, long ticks) {
      this.runLater(runnable, ticks);
   }

   @Override
   public final void scheduleRepeating(Runnable runnable, long delay, long period) {
      // Unlike runLater, repeating tasks run asynchronously; delay and period are in ticks.
      this.getServer().getScheduler().runTaskTimerAsynchronously(this, runnable, delay, period);
   }

   @Override
   public final void scheduleRepeatingTask(Runnable runnable, long delay, long period) {
      this.scheduleRepeating(runnable, delay, period);
   }

   @Override
   public final ConfigFile getStorage() {
      return this.storage;
   }

   @Override
   public final ConfigFile createStorage(File file) {
      // Each call builds a new YamlConfig, so loaded files don't share an instance.
      return new YamlConfig(this).loadFile(file);
   }

   @Override
   public final void saveResource(String name) {
      ConfigFile.extractResource(this.getDataFolder(), name, false);
   }

   @Override
   public final void registerListeners(ReadyMarker... listeners) {
      for (ReadyMarker listener : listeners) {
         // Markers that are not Listener instances are skipped without error.
         if (listener instanceof Listener) {
            this.getServer().getPluginManager().registerEvents((Listener)listener, this);
         }
      }
   }

   @Override
   public final void unregisterListeners(ReadyMarker... listeners) {
      for (ReadyMarker listener : listeners) {
         if (listener instanceof Listener) {
            HandlerList.unregisterAll((Listener)listener);
         }
      }
   }

   @Override
   public final void unregisterAllListeners() {
      // Removes every handler this plug-in registered, including ones not passed through
      // registerListeners.
      HandlerList.unregisterAll(this);
   }

   /** The sender of a Bukkit command sender, kept by name while it is the same sender. */
   @Override
   public final CommandSender2 getOrCreateSender(Object object) {
      if (object instanceof CommandSender2) {
         return (CommandSender2)object;
      }
      // Anything that is not already a wrapper must be a Bukkit CommandSender; other types fail
      // this cast.
      CommandSender sender = (CommandSender)object;
      CommandSender2 known = (CommandSender2)this.senderSessions.get(sender.getName());
      // A cached wrapper is reused only for the identical sender object; a new sender object under
      // the same name, such as a player who reconnects, gets a new wrapper that replaces the old
      // entry.
      if (known != null && known.getSender() == sender) {
         return known;
      }
      known = new BukkitSender(sender);
      this.senderSessions.put(sender.getName(), known);
      return known;
   }

   @Override
   public final CommandSender2 removeSender(Object object) {
      // Removes by name only, so it drops whichever wrapper holds that name.
      String name = object instanceof CommandSender2 ? ((CommandSender2)object).getName() : ((CommandSender)object).getName();
      return (CommandSender2)this.senderSessions.remove(name);
   }

   @Override
   public final CommandSender2 getConsole() {
      return this.console;
   }

   @Override
   public final Map getSenderSessions() {
      return this.senderSessions;
   }

   @Override
   public final void logMessage(String line) {
      this.getConsole().sendMessage(line);
   }

   @Override
   public final ClassPathLocator getBootstrap() {
      // A new locator on each call; the only state it holds is the host.
      return new ClassPathLocator(this);
   }
}
