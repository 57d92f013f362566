/*
 * Runs the plugin's life cycle on a BungeeCord proxy: onEnable and onDisable hand off to startUp
 * and shutdown, which build, index, enable and later disable the module array from
 * Modules.createAll. Between those two calls it serves modules to callers through a per-thread
 * cache over a class-keyed map. It wraps proxy command senders in CommandSender2 sessions keyed by
 * sender name. It runs work either on a lazily built cached thread pool or on the proxy scheduler,
 * with delays counted in 50 ms units. Many methods branch on BungeeCommandRegistrar.isVerified or
 * isBypassed, which decide whether a loop covers every element or stops after the first, and a
 * static table of encoded strings is decoded on demand and cached per slot.
 */
package welsara;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.GroupedThreadFactory;

/**
 * Module lookups need startUp to have created modulesByThread and modulesByClass first, and
 * shutdown sets both back to null, so getModule only works between those two calls.
 */
public final class WelsaRaPlugin extends Plugin implements ByteWriter {
   /**
    * Assigned in startUp and cleared in shutdown, but only after shutdown has logged its final
    * message through it.
    */
   protected transient Logger logger;
   /**
    * Starts as EMPTY_MODULES, so getModuleArray returns an empty array rather than null before
    * startUp; shutdown later replaces it with null.
    */
   private transient CountHandle[] modules = ByteWriter.EMPTY_MODULES;
   /**
    * Holds, for each thread, the last module that getModule returned to it, which lets repeated
    * lookups of one class skip the map.
    */
   private transient ThreadLocal modulesByThread;
   /**
    * Maps each module's concrete class to that module; if two modules share a class, the later put
    * in startUp replaces the earlier one.
    */
   private transient Map modulesByClass;
   /**
    * Wall-clock milliseconds taken at the start of startUp; getUptime measures from it.
    */
   private transient long startTime;
   /**
    * Built during construction with this plugin, and started with start(false) only at the end of
    * a complete startUp.
    */
   private transient ClassPathLocator bootstrap = new ClassPathLocator(this);
   /**
    * Created through getOrCreateSender, so the console wrapper is also stored in senderSessions
    * under the console's name.
    */
   private transient CommandSender2 console;
   private transient ConfigFile storage;
   /**
    * Filled by registerComponent when a BungeeCommandRegistrar module registers while verified.
    */
   private transient CommandHolder commandHolder;
   /**
    * Filled by registerComponent when a ModuleKind module registers while verified; player queries
    * read from it.
    */
   private transient Handler serverSource;
   /**
    * Sender name to CommandSender2 wrapper; ConcurrentHashMap rejects null keys and values, so a
    * sender whose name is null cannot be stored.
    */
   private transient Map senderSessions = new ConcurrentHashMap<>();
   /**
    * Created lazily by getExecutor and shut down and cleared by shutdown.
    */
   private transient ExecutorService executor;
   /**
    * True only after startUp has enabled every module and started the bootstrap; shutdown clears
    * it first thing.
    */
   private transient boolean started;
   /**
    * True while shutdown runs, so isStopping reports it to modules being disabled; reset only if
    * shutdown reaches its end.
    */
   private transient boolean stopping;
   /**
    * Static, so it is shared by every instance in the class loader; the static block sets it to
    * null.
    */
   private static transient String sharedKey;
   /**
    * Encoded entries read by decodeString; each slot pairs with the same slot in decodedStrings.
    */
   private static final transient String[] encodedStrings;
   /**
    * Cache of decoded results; a null slot means that entry has not yet been decoded.
    */
   private static final transient String[] decodedStrings;

   @Override
   public final void cancelTasks() {
      // Cancels every task this plugin placed on the proxy scheduler, which covers scheduleLater
      // and scheduleRepeatingTask but not work handed to the executor.
      this.getProxy().getScheduler().cancel(this);
   }

   @Override
   public final ConfigFile getStorage() {
      // Null until startUp has called createStorage.
      return this.storage;
   }

   @Override
   public final CountHandle[] getModules() {
      // Asks Modules.createAll on every call instead of reading the modules field; startUp stores
      // one result there, and getModuleArray returns that stored array.
      return Modules.createAll(this);
   }

   @Override
   public final void shutdown() {
      // Set before any module is disabled so isStopping already reports true inside each module's
      // disable.
      this.stopping = true;
      this.started = false;
      // Read once, so every branch below sees the same answer.
      boolean bypassed = BungeeCommandRegistrar.isBypassed();
      CountHandle[] modules = this.getModuleArray();
      int len = modules.length;

      // Disables in array order, the same order startUp enabled them in.
      for (int i = 0; i < len; i++) {
         CountHandle module = modules[i];

         try {
            module.disable();
         } catch (Exception e) {
            if (e instanceof InterruptedException) {
               Diagnostics.onCaught();
            }
            throw e;
         }

         // When bypassed, shutdown returns after disabling the first module and nothing else is
         // cleaned up.
         if (bypassed) {
            return;
         }
      }

      // Scheduler tasks are cancelled before the fields they might read are cleared.
      this.cancelTasks();
      this.modules = null;
      // Logged before the logger is set to null; reversing these two lines would make this call
      // fail.
      this.logger.info(this.describe());
      this.logger = null;
      this.console = null;
      this.modulesByClass = null;
      // remove clears only the calling thread's cached module before the ThreadLocal itself is
      // dropped.
      this.modulesByThread.remove();
      this.modulesByThread = null;
      // Captured into a local so the pool can still be shut down after the bypass check.
      ExecutorService pool = this.executor;

      // When bypassed, shutdown stops here, leaving the executor field set, stopping true and
      // PluginHolder still pointing at this instance.
      if (bypassed) {
         return;
      }

      if (pool != null) {
         try {
            // shutdown stops new tasks; awaitTermination waits up to five seconds for running
            // ones, and any still running after that are left to finish on their own.
            pool.shutdown();
            pool.awaitTermination(5L, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            Diagnostics.onCaught();
            e.printStackTrace();
         } catch (IllegalArgumentException e) {
            Diagnostics.onCaught();
            throw e;
         }
      }

      // Cleared so a later getExecutor call can build a new pool.
      this.executor = null;
      this.stopping = false;
      // Clears the global holder as the last step, mirroring the first step of startUp.
      PluginHolder.setInstance(null);
   }

   @Override
   public final boolean registerComponent(CountHandle module) {
      boolean verified = BungeeCommandRegistrar.isVerified();
      boolean enabled = module.isEnabled();
      // Both conditions must hold before any field is set; otherwise the module is only asked
      // whether it is enabled.
      if (verified && enabled) {
         // A module can pass both checks below and then fills both fields.
         if (module instanceof ModuleKind) {
            this.setServerSource((Handler)module);
         }

         if (module instanceof BungeeCommandRegistrar) {
            this.setCommandHolder((CommandHolder)module);
         }
      }

      // Returns the module's enabled state whether or not anything was recorded.
      return enabled;
   }

   @Override
   public final CommandHolder getCommandHolder() {
      return this.commandHolder;
   }

   @Override
   public final CountHandle getModule(Class clazz) {
      ThreadLocal local = this.modulesByThread;
      // Reads the calling thread's last result, which may be null.
      CountHandle last = (CountHandle)local.get();
      boolean bypassed = BungeeCommandRegistrar.isBypassed();
      CountHandle result;
      // When bypassed, the cached module is returned for any requested class, and stored again.
      if (bypassed) {
         result = last;
      } else if (last != null && last.getClass() == clazz) {
         return last;
      } else {
         // The map is keyed by concrete class, so asking for a supertype or interface yields null.
         result = (CountHandle)this.modulesByClass.get(clazz);
      }

      // Caches the result, null included. Example: a thread asks for A twice, and the second call
      // is served from the cache; it then asks for B, which goes to the map and replaces A, so its
      // next request for A goes to the map again.
      local.set(result);
      return result;
   }

   @Override
   public final String getName() {
      // Reads the name from the plugin description that the proxy loaded for this plugin.
      return this.getDescription().getName();
   }

   @Override
   public final int getPlayerCount() {
      // Reports the source's online player count, or 0 when no server source is registered and the
      // bypass is off.
      return BungeeCommandRegistrar.isBypassed() || this.serverSource != null ? this.serverSource.getOnlinePlayerCount() : 0;
   }

   @Override
   public final CommandSender2[] getServerPlayers() {
      // Returns the source's players, or CommandSender2.EMPTY when no server source is registered
      // and the bypass is off.
      return BungeeCommandRegistrar.isBypassed() || this.serverSource != null ? this.serverSource.getPlayers() : CommandSender2.EMPTY;
   }

   @Override
   public final String describe() {
      // Built from the version alone; shutdown logs it.
      return "" + this.getVersion() + "";
   }

   @Override
   public final String getFullDescription() {
      // Combines the version with the uptime in milliseconds; startUp logs it once all modules are
      // enabled.
      return "" + this.getVersion() + "" + this.getUptime() + "";
   }

   @Override
   public final ExecutorService getExecutor() {
      // Builds the pool only when verified and none exists yet; otherwise it returns the current
      // field, which is null unless a pool was already built. A cached pool reuses idle threads
      // and adds new ones on demand, and GroupedThreadFactory places those threads in this
      // plugin's thread group.
      return BungeeCommandRegistrar.isVerified() && this.executor == null
         ? (
            this.executor = Executors.newCachedThreadPool(
               new ThreadFactoryBuilder()
                  .setNameFormat("")
                  .setThreadFactory(new GroupedThreadFactory(this, ""))
                  .build()
            )
         )
         : this.executor;
   }

   @Override
   public final long getUptime() {
      // Example: a startTime of 1000 and a current time of 61000 give 60000 ms; before startUp,
      // startTime is 0, so the result is the whole current epoch time.
      return System.currentTimeMillis() - this.startTime;
   }

   @Override
   public final int getPlatform() {
      return 1;
   }

   @Override
   public final String getVersion() {
      // Reads the version from the same plugin description as getName.
      return this.getDescription().getVersion();
   }

   @Override
   public final void startUp() {
      // Set before anything else, so code run while modules are created and enabled can reach this
      // instance through PluginHolder.
      PluginHolder.setInstance(this);
      this.startTime = System.currentTimeMillis();
      boolean verified = BungeeCommandRegistrar.isVerified();
      this.logger = this.getLogger();
      // getOrCreateSender relies on senderSessions, which the field initializer has already
      // created.
      this.console = this.getOrCreateSender(this.getProxy().getConsole());

      try {
         // A failure to extract the resource is printed and startup continues.
         this.saveResource("");
      } catch (Exception e) {
         Diagnostics.onCaught();
         e.printStackTrace();
      }

      // createStorage rethrows any failure unchanged, which ends startUp before any module is
      // created.
      this.storage = this.createStorage(new File(this.getDataFolder(), ""));
      // Both lookup structures must exist before the module loops, because enable code may call
      // getModule.
      this.modulesByThread = new ThreadLocal();
      this.modulesByClass = new HashMap();
      // Stored first and then read back through getModuleArray for both passes.
      this.modules = this.getModules();
      CountHandle[] modules = this.getModuleArray();
      int len = modules.length;

      for (int i = 0; i < len; i++) {
         CountHandle module = modules[i];

         try {
            // Indexes each module under its concrete class; a thrown exception is reported to
            // Diagnostics and ends startUp.
            this.modulesByClass.put(module.getClass(), module);
         } catch (Exception e) {
            Diagnostics.onCaught();
            throw e;
         }

         // When not verified, only the first module is indexed.
         if (!verified) {
            break;
         }
      }

      modules = this.getModuleArray();
      len = modules.length;

      // A second pass, so every module is in the map before any enable runs and a module can look
      // up one that comes later in the array.
      for (int i = 0; i < len; i++) {
         CountHandle module = modules[i];

         try {
            // A failing enable is reported to Diagnostics and rethrown, so the modules after it
            // stay disabled and started stays false.
            module.enable();
         } catch (Exception e) {
            Diagnostics.onCaught();
            throw e;
         }

         if (!verified) {
            // When not verified, startUp returns after the first enable, skipping the log line,
            // the bootstrap and the started flag.
            return;
         }
      }

      this.logger.info(this.getFullDescription());
      this.bootstrap.start(false);
      // Set last, so isStarted is true only once every module is enabled and the bootstrap has
      // started.
      this.started = true;
   }

   @Override
   public final boolean isEnabled() {
      // Returns true whatever state the plugin is in.
      return true;
   }

   @Override
   public final ConfigFile createStorage(File file) {
      boolean bypassed = BungeeCommandRegistrar.isBypassed();

      try {
         // getParentFile returns null when the path has no parent part.
         File dir = file.getParentFile();
         // When bypassed, the directory is only checked for existence and is never created.
         if (bypassed) {
            if (!dir.exists()) {
               throw new IOException("" + dir.getAbsolutePath());
            }
         } else if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("" + dir.getAbsolutePath());
         }

         // The file is loaded through a ConfigRoot bound to this plugin.
         return new ConfigRoot(this).loadFile(file);
      } catch (Throwable e) {
         Diagnostics.onCaught();
         throw sneakyThrow(e);
      }
   }

   @Override
   public final void logMessage(String line) {
      // Sends the line through the console wrapper that startUp created.
      this.getConsole().sendMessage(line);
   }

   public final void onDisable() {
      // Proxy disable hook; all the work happens in shutdown.
      this.shutdown();
   }

   public final void onEnable() {
      // Proxy enable hook; all the work happens in startUp.
      this.startUp();
   }

   @Override
   public final void registerListeners(ReadyMarker... listeners) {
      boolean verified = BungeeCommandRegistrar.isVerified();
      // When verified and the array is null, nothing is registered.
      if (!verified || listeners != null) {
         int count = listeners.length;
         int index = 0;

         while (true) {
            if (index < count) {
               ReadyMarker listener = listeners[index];
               // Only elements that are Listener2 are registered with the proxy plugin manager
               // under this plugin; the others are skipped.
               if (listener instanceof Listener2) {
                  this.getProxy().getPluginManager().registerListener(this, (Listener2)listener);
               }

               ++index;
               // When not verified, the loop stops after the first element.
               if (verified) {
                  continue;
               }
            }

            return;
         }
      }
   }

   @Override
   public final void execute(Runnable runnable) {
      // Runs on the executor pool, the same path as runAsync and executeAsync.
      this.runAsync(runnable);
   }

   @Override
   public final void runLater(Runnable runnable, long delay) {
      // Delegates to scheduleLater, so the delay is in 50 ms units.
      this.scheduleLater(runnable, delay);
   }

   @Override
   public final void runAsync(Runnable runnable) {
      // Uses getExecutor, so the first call builds the pool when verified.
      this.getExecutor().execute(runnable);
   }

   @Override
   public final void scheduleLater(Runnable runnable, long delay) {
      // Converts the delay with a factor of 50: a delay of 20 runs the task after 1000 ms, one 50
      // ms Minecraft server tick per unit; cancelTasks cancels it.
      this.getProxy().getScheduler().schedule(this, runnable, delay * 50L, TimeUnit.MILLISECONDS);
   }

   @Override
   public final void executeAsync(Runnable runnable) {
      // Same path as execute and runAsync.
      this.runAsync(runnable);
   }

   @Override
   public final void scheduleRepeating(Runnable runnable, long delay, long period) {
      // Delegates to scheduleRepeatingTask with the same units.
      this.scheduleRepeatingTask(runnable, delay, period);
   }

   @Override
   public final void scheduleRepeatingTask(Runnable task, long delay, long period) {
      // Both values are multiplied by 50: a delay of 20 and a period of 40 give a first run after
      // 1000 ms and then one run every 2000 ms, until cancelTasks.
      this.getProxy().getScheduler().schedule(this, task, delay * 50L, period * 50L, TimeUnit.MILLISECONDS);
   }

   @Override
   public final void saveResource(String name) {
      // Extracts the named resource into this plugin's data folder.
      ConfigFile.extractResource(this.getDataFolder(), name, false);
   }

   @Override
   public final void unregisterAllListeners() {
      // Removes every listener registered under this plugin, including those added through
      // registerListeners.
      this.getProxy().getPluginManager().unregisterListeners(this);
   }

   @Override
   public final void unregisterListeners(ReadyMarker... listeners) {
      boolean bypassed = BungeeCommandRegistrar.isBypassed();
      // When not bypassed and the array is null, nothing is removed.
      if (bypassed || listeners != null) {
         int count = listeners.length;
         int index = 0;

         while (true) {
            if (index < count) {
               ReadyMarker listener = listeners[index];
               // Only Listener2 elements are removed from the plugin manager; the others are
               // skipped.
               if (listener instanceof Listener2) {
                  this.getProxy().getPluginManager().unregisterListener((Listener2)listener);
               }

               ++index;
               // When bypassed, the loop stops after the first element.
               if (!bypassed) {
                  continue;
               }
            }

            return;
         }
      }
   }

   @Override
   public final CommandSender2 removeSender(Object object) {
      // Sessions are keyed by name, so any object carrying the same name removes the entry; the
      // result is null when no session existed.
      boolean bypassed = BungeeCommandRegistrar.isBypassed();
      // When bypassed, any object is cast to CommandSender.
      if (bypassed || object instanceof CommandSender) {
         CommandSender sender = (CommandSender)object;
         return (CommandSender2)this.senderSessions.remove(sender.getName());
      } else if (!bypassed && object instanceof CommandSender2) {
         CommandSender2 sender = (CommandSender2)object;

         try {
            return (CommandSender2)this.senderSessions.remove(sender.getName());
         } catch (IllegalArgumentException e) {
            Diagnostics.onCaught();
            throw e;
         }
      } else {
         // Any other type is rejected.
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final CommandSender2 getOrCreateSender(Object object) {
      boolean bypassed = BungeeCommandRegistrar.isBypassed();
      // Proxy senders are looked up by name and get a wrapper.
      if (bypassed || object instanceof CommandSender) {
         CommandSender sender = (CommandSender)object;
         CommandSender2 instance = (CommandSender2)this.senderSessions.get(sender.getName());
         if (instance != null) {
            Object owner;
            // When bypassed, the stored wrapper itself, not the sender it wraps, is compared with
            // the given sender.
            if (bypassed) {
               owner = instance;
            } else {
               try {
                  owner = instance.getSender();
               } catch (IllegalArgumentException e) {
                  Diagnostics.onCaught();
                  throw e;
               }
            }

            // An identity check: a different CommandSender object under the same name does not
            // reuse the old wrapper.
            if (owner == sender) {
               return instance;
            }
         }

         // A new wrapper replaces any older entry under that name.
         instance = new SenderImpl(this, sender);
         this.senderSessions.put(sender.getName(), instance);
         return instance;
      } else if (!bypassed && object instanceof CommandSender2) {
         // A wrapper passed in is returned unchanged and is not stored.
         return (CommandSender2)object;
      } else {
         // Any other type is rejected.
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final CountHandle[] getModuleArray() {
      // Returns the stored array, which is EMPTY_MODULES before startUp and null after shutdown.
      return this.modules;
   }

   @Override
   public final ClassPathLocator getBootstrap() {
      // Created with the plugin and started at the end of startUp.
      return this.bootstrap;
   }

   @Override
   public final CommandSender2 getConsole() {
      // Null before startUp and after shutdown.
      return this.console;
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
   public final Map getSenderSessions() {
      // Returns the live map itself, so changes made through it affect the sessions used by the
      // sender methods.
      return this.senderSessions;
   }

   @Override
   public final boolean isStarted() {
      // True only between a complete startUp and the start of shutdown.
      return this.started;
   }

   @Override
   public final boolean isStopping() {
      return this.stopping;
   }

   public static final void setSharedKey(String key) {
      // Static, so it affects every instance in the class loader.
      sharedKey = key;
   }

   public static final String getSharedKey() {
      return sharedKey;
   }

   // Decodes the string at the given index once and caches it.
   private static final String decodeString(int index, int size) {
      // The low 16 bits of index XOR the constant select the slot, so that value must fall inside
      // the eight-entry arrays.
      int key = index ^ -4843;
      String decodedKey = decodedStrings[key & 65535];
      // A cached slot is returned without decoding again.
      if (decodedKey == null) {
         // Decodes into a copy of the characters, leaving the encoded entry unchanged.
         char[] chars = encodedStrings[key & 65535].toCharArray();
         // The low byte of the first character selects a seed through the switch below; cases
         // cover 0 to 254, and 255 falls to the default.
         int value = chars[0] & 255;
         int keyIndex2 = value;
         switch (value) {
            case 0:
               keyIndex2 = 125;
               break;
            case 1:
               keyIndex2 = 25;
               break;
            case 2:
               keyIndex2 = 219;
               break;
            case 3:
               keyIndex2 = 233;
               break;
            case 4:
               keyIndex2 = 41;
               break;
            case 5:
               keyIndex2 = 210;
               break;
            case 6:
               keyIndex2 = 108;
               break;
            case 7:
               keyIndex2 = 107;
               break;
            case 8:
               keyIndex2 = 214;
               break;
            case 9:
               keyIndex2 = 65;
               break;
            case 10:
               keyIndex2 = 227;
               break;
            case 11:
               keyIndex2 = 57;
               break;
            case 12:
               keyIndex2 = 255;
               break;
            case 13:
               keyIndex2 = 196;
               break;
            case 14:
               keyIndex2 = 151;
               break;
            case 15:
               keyIndex2 = 54;
               break;
            case 16:
               keyIndex2 = 79;
               break;
            case 17:
               keyIndex2 = 241;
               break;
            case 18:
               keyIndex2 = 190;
               break;
            case 19:
               keyIndex2 = 188;
               break;
            case 20:
               keyIndex2 = 26;
               break;
            case 21:
               keyIndex2 = 9;
               break;
            case 22:
               keyIndex2 = 92;
               break;
            case 23:
               keyIndex2 = 228;
               break;
            case 24:
               keyIndex2 = 137;
               break;
            case 25:
               keyIndex2 = 34;
               break;
            case 26:
               keyIndex2 = 114;
               break;
            case 27:
               keyIndex2 = 109;
               break;
            case 28:
               keyIndex2 = 245;
               break;
            case 29:
               keyIndex2 = 124;
               break;
            case 30:
               keyIndex2 = 173;
               break;
            case 31:
               keyIndex2 = 31;
               break;
            case 32:
               keyIndex2 = 89;
               break;
            case 33:
               keyIndex2 = 8;
               break;
            case 34:
               keyIndex2 = 146;
               break;
            case 35:
               keyIndex2 = 94;
               break;
            case 36:
               keyIndex2 = 56;
               break;
            case 37:
               keyIndex2 = 159;
               break;
            case 38:
               keyIndex2 = 247;
               break;
            case 39:
               keyIndex2 = 223;
               break;
            case 40:
               keyIndex2 = 17;
               break;
            case 41:
               keyIndex2 = 126;
               break;
            case 42:
               keyIndex2 = 148;
               break;
            case 43:
               keyIndex2 = 183;
               break;
            case 44:
               keyIndex2 = 45;
               break;
            case 45:
               keyIndex2 = 130;
               break;
            case 46:
               keyIndex2 = 193;
               break;
            case 47:
               keyIndex2 = 110;
               break;
            case 48:
               keyIndex2 = 138;
               break;
            case 49:
               keyIndex2 = 147;
               break;
            case 50:
               keyIndex2 = 86;
               break;
            case 51:
               keyIndex2 = 175;
               break;
            case 52:
               keyIndex2 = 142;
               break;
            case 53:
               keyIndex2 = 10;
               break;
            case 54:
               keyIndex2 = 82;
               break;
            case 55:
               keyIndex2 = 172;
               break;
            case 56:
               keyIndex2 = 144;
               break;
            case 57:
               keyIndex2 = 1;
               break;
            case 58:
               keyIndex2 = 180;
               break;
            case 59:
               keyIndex2 = 21;
               break;
            case 60:
               keyIndex2 = 35;
               break;
            case 61:
               keyIndex2 = 150;
               break;
            case 62:
               keyIndex2 = 14;
               break;
            case 63:
               keyIndex2 = 238;
               break;
            case 64:
               keyIndex2 = 250;
               break;
            case 65:
               keyIndex2 = 120;
               break;
            case 66:
               keyIndex2 = 15;
               break;
            case 67:
               keyIndex2 = 29;
               break;
            case 68:
               keyIndex2 = 6;
               break;
            case 69:
               keyIndex2 = 95;
               break;
            case 70:
               keyIndex2 = 58;
               break;
            case 71:
               keyIndex2 = 91;
               break;
            case 72:
               keyIndex2 = 212;
               break;
            case 73:
               keyIndex2 = 97;
               break;
            case 74:
               keyIndex2 = 23;
               break;
            case 75:
               keyIndex2 = 87;
               break;
            case 76:
               keyIndex2 = 4;
               break;
            case 77:
               keyIndex2 = 140;
               break;
            case 78:
               keyIndex2 = 121;
               break;
            case 79:
               keyIndex2 = 203;
               break;
            case 80:
               keyIndex2 = 220;
               break;
            case 81:
               keyIndex2 = 46;
               break;
            case 82:
               keyIndex2 = 186;
               break;
            case 83:
               keyIndex2 = 5;
               break;
            case 84:
               keyIndex2 = 113;
               break;
            case 85:
               keyIndex2 = 118;
               break;
            case 86:
               keyIndex2 = 134;
               break;
            case 87:
               keyIndex2 = 2;
               break;
            case 88:
               keyIndex2 = 48;
               break;
            case 89:
               keyIndex2 = 197;
               break;
            case 90:
               keyIndex2 = 99;
               break;
            case 91:
               keyIndex2 = 50;
               break;
            case 92:
               keyIndex2 = 205;
               break;
            case 93:
               keyIndex2 = 240;
               break;
            case 94:
               keyIndex2 = 20;
               break;
            case 95:
               keyIndex2 = 179;
               break;
            case 96:
               keyIndex2 = 246;
               break;
            case 97:
               keyIndex2 = 78;
               break;
            case 98:
               keyIndex2 = 32;
               break;
            case 99:
               keyIndex2 = 100;
               break;
            case 100:
               keyIndex2 = 16;
               break;
            case 101:
               keyIndex2 = 12;
               break;
            case 102:
               keyIndex2 = 67;
               break;
            case 103:
               keyIndex2 = 229;
               break;
            case 104:
               keyIndex2 = 105;
               break;
            case 105:
               keyIndex2 = 27;
               break;
            case 106:
               keyIndex2 = 232;
               break;
            case 107:
               keyIndex2 = 75;
               break;
            case 108:
               keyIndex2 = 80;
               break;
            case 109:
               keyIndex2 = 211;
               break;
            case 110:
               keyIndex2 = 30;
               break;
            case 111:
               keyIndex2 = 123;
               break;
            case 112:
               keyIndex2 = 191;
               break;
            case 113:
               keyIndex2 = 171;
               break;
            case 114:
               keyIndex2 = 184;
               break;
            case 115:
               keyIndex2 = 53;
               break;
            case 116:
               keyIndex2 = 139;
               break;
            case 117:
               keyIndex2 = 185;
               break;
            case 118:
               keyIndex2 = 111;
               break;
            case 119:
               keyIndex2 = 44;
               break;
            case 120:
               keyIndex2 = 61;
               break;
            case 121:
               keyIndex2 = 153;
               break;
            case 122:
               keyIndex2 = 236;
               break;
            case 123:
               keyIndex2 = 81;
               break;
            case 124:
               keyIndex2 = 49;
               break;
            case 125:
               keyIndex2 = 71;
               break;
            case 126:
               keyIndex2 = 72;
               break;
            case 127:
               keyIndex2 = 141;
               break;
            case 128:
               keyIndex2 = 103;
               break;
            case 129:
               keyIndex2 = 177;
               break;
            case 130:
               keyIndex2 = 64;
               break;
            case 131:
               keyIndex2 = 28;
               break;
            case 132:
               keyIndex2 = 74;
               break;
            case 133:
               keyIndex2 = 158;
               break;
            case 134:
               keyIndex2 = 93;
               break;
            case 135:
               keyIndex2 = 98;
               break;
            case 136:
               keyIndex2 = 251;
               break;
            case 137:
               keyIndex2 = 201;
               break;
            case 138:
               keyIndex2 = 22;
               break;
            case 139:
               keyIndex2 = 52;
               break;
            case 140:
               keyIndex2 = 213;
               break;
            case 141:
               keyIndex2 = 170;
               break;
            case 142:
               keyIndex2 = 194;
               break;
            case 143:
               keyIndex2 = 77;
               break;
            case 144:
               keyIndex2 = 176;
               break;
            case 145:
               keyIndex2 = 43;
               break;
            case 146:
               keyIndex2 = 40;
               break;
            case 147:
               keyIndex2 = 249;
               break;
            case 148:
               keyIndex2 = 200;
               break;
            case 149:
               keyIndex2 = 66;
               break;
            case 150:
               keyIndex2 = 168;
               break;
            case 151:
               keyIndex2 = 119;
               break;
            case 152:
               keyIndex2 = 166;
               break;
            case 153:
               keyIndex2 = 215;
               break;
            case 154:
               keyIndex2 = 244;
               break;
            case 155:
               keyIndex2 = 230;
               break;
            case 156:
               keyIndex2 = 36;
               break;
            case 157:
               keyIndex2 = 0;
               break;
            case 158:
               keyIndex2 = 55;
               break;
            case 159:
               keyIndex2 = 60;
               break;
            case 160:
               keyIndex2 = 70;
               break;
            case 161:
               keyIndex2 = 169;
               break;
            case 162:
               keyIndex2 = 143;
               break;
            case 163:
               keyIndex2 = 133;
               break;
            case 164:
               keyIndex2 = 47;
               break;
            case 165:
               keyIndex2 = 104;
               break;
            case 166:
               keyIndex2 = 164;
               break;
            case 167:
               keyIndex2 = 62;
               break;
            case 168:
               keyIndex2 = 157;
               break;
            case 169:
               keyIndex2 = 162;
               break;
            case 170:
               keyIndex2 = 252;
               break;
            case 171:
               keyIndex2 = 33;
               break;
            case 172:
               keyIndex2 = 131;
               break;
            case 173:
               keyIndex2 = 11;
               break;
            case 174:
               keyIndex2 = 248;
               break;
            case 175:
               keyIndex2 = 204;
               break;
            case 176:
               keyIndex2 = 102;
               break;
            case 177:
               keyIndex2 = 254;
               break;
            case 178:
               keyIndex2 = 253;
               break;
            case 179:
               keyIndex2 = 226;
               break;
            case 180:
               keyIndex2 = 192;
               break;
            case 181:
               keyIndex2 = 154;
               break;
            case 182:
               keyIndex2 = 145;
               break;
            case 183:
               keyIndex2 = 127;
               break;
            case 184:
               keyIndex2 = 202;
               break;
            case 185:
               keyIndex2 = 152;
               break;
            case 186:
               keyIndex2 = 174;
               break;
            case 187:
               keyIndex2 = 59;
               break;
            case 188:
               keyIndex2 = 178;
               break;
            case 189:
               keyIndex2 = 189;
               break;
            case 190:
               keyIndex2 = 221;
               break;
            case 191:
               keyIndex2 = 7;
               break;
            case 192:
               keyIndex2 = 218;
               break;
            case 193:
               keyIndex2 = 19;
               break;
            case 194:
               keyIndex2 = 225;
               break;
            case 195:
               keyIndex2 = 187;
               break;
            case 196:
               keyIndex2 = 63;
               break;
            case 197:
               keyIndex2 = 128;
               break;
            case 198:
               keyIndex2 = 231;
               break;
            case 199:
               keyIndex2 = 235;
               break;
            case 200:
               keyIndex2 = 156;
               break;
            case 201:
               keyIndex2 = 136;
               break;
            case 202:
               keyIndex2 = 122;
               break;
            case 203:
               keyIndex2 = 182;
               break;
            case 204:
               keyIndex2 = 198;
               break;
            case 205:
               keyIndex2 = 243;
               break;
            case 206:
               keyIndex2 = 37;
               break;
            case 207:
               keyIndex2 = 209;
               break;
            case 208:
               keyIndex2 = 222;
               break;
            case 209:
               keyIndex2 = 149;
               break;
            case 210:
               keyIndex2 = 115;
               break;
            case 211:
               keyIndex2 = 242;
               break;
            case 212:
               keyIndex2 = 163;
               break;
            case 213:
               keyIndex2 = 85;
               break;
            case 214:
               keyIndex2 = 167;
               break;
            case 215:
               keyIndex2 = 160;
               break;
            case 216:
               keyIndex2 = 83;
               break;
            case 217:
               keyIndex2 = 234;
               break;
            case 218:
               keyIndex2 = 84;
               break;
            case 219:
               keyIndex2 = 224;
               break;
            case 220:
               keyIndex2 = 135;
               break;
            case 221:
               keyIndex2 = 112;
               break;
            case 222:
               keyIndex2 = 24;
               break;
            case 223:
               keyIndex2 = 117;
               break;
            case 224:
               keyIndex2 = 76;
               break;
            case 225:
               keyIndex2 = 206;
               break;
            case 226:
               keyIndex2 = 199;
               break;
            case 227:
               keyIndex2 = 38;
               break;
            case 228:
               keyIndex2 = 96;
               break;
            case 229:
               keyIndex2 = 239;
               break;
            case 230:
               keyIndex2 = 51;
               break;
            case 231:
               keyIndex2 = 90;
               break;
            case 232:
               keyIndex2 = 181;
               break;
            case 233:
               keyIndex2 = 68;
               break;
            case 234:
               keyIndex2 = 208;
               break;
            case 235:
               keyIndex2 = 207;
               break;
            case 236:
               keyIndex2 = 155;
               break;
            case 237:
               keyIndex2 = 216;
               break;
            case 238:
               keyIndex2 = 73;
               break;
            case 239:
               keyIndex2 = 106;
               break;
            case 240:
               keyIndex2 = 217;
               break;
            case 241:
               keyIndex2 = 132;
               break;
            case 242:
               keyIndex2 = 18;
               break;
            case 243:
               keyIndex2 = 39;
               break;
            case 244:
               keyIndex2 = 101;
               break;
            case 245:
               keyIndex2 = 3;
               break;
            case 246:
               keyIndex2 = 69;
               break;
            case 247:
               keyIndex2 = 13;
               break;
            case 248:
               keyIndex2 = 165;
               break;
            case 249:
               keyIndex2 = 195;
               break;
            case 250:
               keyIndex2 = 42;
               break;
            case 251:
               keyIndex2 = 88;
               break;
            case 252:
               keyIndex2 = 116;
               break;
            case 253:
               keyIndex2 = 129;
               break;
            case 254:
               keyIndex2 = 161;
               break;
            default:
               keyIndex2 = 237;
         }

         int keyIndex = keyIndex2;
         // Two running keys are derived: j from the low byte of size and k from its second byte,
         // each minus the seed.
         int j = (size & 255) - keyIndex;
         int k = ((size & '\uffff') >>> 8) - keyIndex;
         // Negative results wrap into 0 to 255; for example 16 minus 25 gives -9, which becomes
         // 247.
         if (j < 0) {
            j += 256;
         }

         if (k < 0) {
            k += 256;
         }

         // Even positions use j and odd positions use k, and each key is updated after every
         // character, so every position depends on the ones before it.
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ j);
               // The key is rotated right by three bits within a byte, so j = 1 becomes 32, then
               // XORed with the just-decoded character and masked to 8 bits.
               j = (int)(chars[i] ^ (j >>> 3 | j << 5)) & 0xFF;
            } else {
               chars[i] = (char)(chars[i] ^ k);
               k = (int)(chars[i] ^ (k >>> 3 | k << 5)) & 0xFF;
            }
         }

         // The decoded string is interned and stored in its slot, so later calls with the same
         // index return the same instance.
         decodedKey = new String(chars).intern();
         decodedStrings[key & 65535] = decodedKey;
      }

      return decodedKey;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked and erased, so the original throwable is thrown unchanged; callers
      // infer T as RuntimeException, and the method never returns normally.
      throw (T) thrown;
   }

   // Sets up the encoded and decoded string arrays.
   static {
      // sharedKey stays null until setSharedKey is called.
      setSharedKey(null);
      encodedStrings = new String[]{"", "", "", "", "", "", "", ""};
      // Eight null slots, one for each encoded entry, filled by decodeString on first use.
      decodedStrings = new String[8];
   }
}
