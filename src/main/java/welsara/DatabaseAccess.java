/*
 * Builds a HikariCP configuration from the settings, opens the pool and, during start(), uses one
 * set-up connection with auto-commit off. On that connection it creates any missing tables, writes
 * the version row, records this server and runs a DeferredTask. After start-up, each caller
 * borrows its own Connection2 from getConnection(), either through submit() in the caller's thread
 * or through queue() on the host's executor, and statements go through a LockedStatementRunner. A
 * failure anywhere in start-up closes the pool, and from then on getConnection() hands out
 * OfflineConnection objects.
 */
package welsara;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import com.zaxxer.hikari.HikariConfig;

/**
 * The database module: opens the pool named by the settings (an H2 file, or MariaDB/MySQL), creates the tables,
 * and hands out connections, the offline OfflineConnection when the database cannot be opened.
 */
final class DatabaseAccess extends CountHandle {
   /**
    * checker and driverTypes name the same instance. The sync check goes through one name and the
    * log's display names through the other.
    */
   static final Drivers checker = new Drivers();
   static final Drivers driverTypes = checker;
   private ConnectionHolder holder;
   private BaseRunner runner;
   private Connection2 setup;
   /**
    * Set first in start(). It is read for the ready-time log line and for getServerInfo().
    */
   private long startTime;
   /**
    * Generated only while null, so a second start() on the same object keeps the id from the first
    * one.
    */
   String serverUuid;

   public DatabaseAccess(ByteWriter host) {
      super(host);
   }

   @Override
   public void execute() {
      this.start();
   }

   @Override
   public void disable() {
      super.disable();
      this.shutdown();
   }

   public void start() {
      this.startTime = System.currentTimeMillis();
      ConfigManager config = this.host.getService(ConfigManager.class);
      Settings2 settings = config.getSettings();
      // Has to run before any table name is built: Flags2.toString() reads this prefix, and the
      // tables created below carry it.
      Flags2.prefix = settings.getTablePrefix();
      HikariConfig cfg = new HikariConfig();
      // Any driver other than "h2" takes the MariaDB branch, including "mysql" and names the
      // Drivers map does not know.
      if ("h2".equals(settings.getDriver())) {
         cfg.setDriverClassName("org.h2.Driver");
         // The H2 file is named "database" and lives in the plug-in's data folder. MODE=MySQL
         // accepts MySQL-style SQL, and AUTO_SERVER=TRUE lets more than one process open the same
         // file.
         cfg.setJdbcUrl("jdbc:h2:file:" + new File(this.host.getDataFolder(), "database").getAbsolutePath() + ";MODE=MySQL;AUTO_SERVER=TRUE");
      } else {
         cfg.setDriverClassName("org.mariadb.jdbc.Driver");
         cfg.setJdbcUrl("jdbc:mariadb://" + settings.getHost() + ":" + settings.getPort() + "/" + settings.getDatabaseName());
      }
      cfg.setUsername(settings.getUser());
      cfg.setPassword(settings.getPassword());
      cfg.setMinimumIdle(settings.getMinPoolSize());
      cfg.setMaximumPoolSize(settings.getMaxPoolSize());
      try {
         // The pool is built inside the try, so a bad URL, bad credentials or a missing driver
         // ends in the catch below and leaves the module offline.
         this.holder = new ConnectionHolder(cfg);
         this.runner = new LockedStatementRunner(this.host);
         // getConnection() never returns null. If borrowing fails, it logs and returns an
         // OfflineConnection, and set-up goes on with that.
         this.setup = this.getConnection();
         try {
            // With auto-commit off, the created tables, version row and server row stay
            // uncommitted until flush() turns it back on.
            this.setup.setAutoCommit(false);
            for (Flags2 table : Flags2.all()) {
               if (!this.setup.hasTable(table)) {
                  this.setup.createTable(this.setup.jdbc, table, true);
               }
            }
            // The version row is written only when getVersion() reports 0. A database that already
            // has a version is left as it is.
            if (this.setup.getVersion() == 0) {
               this.setVersionRow("version", "1");
            }
            // Made per start-up, not stored: proxies that share the database (and, with H2, its folder) must differ.
            if (this.serverUuid == null) {
               this.serverUuid = UUID.randomUUID().toString();
            }
            this.setup.touchServer(this.serverUuid, settings.getServerName(), this.startTime);
            // Runs synchronously inside the try block. Anything it calls that reads access.setup,
            // flush() for one, therefore still finds the set-up connection.
            new DeferredTask(null, null, null, null, null, null, null, this.setup.jdbc, this, settings, config, this.startTime).run();
         } finally {
            // Runs on success and on failure alike. After it, setup stays null until the next
            // start().
            this.setup.close();
            this.setup = null;
         }
      } catch (Throwable e) {
         // Catching Throwable also covers errors such as a driver class missing at run time. The
         // log shows the driver's display name, or the raw setting if the driver is unknown.
         this.host.getLogger().log(Level.SEVERE, "The " + driverTypes.getDisplayName(settings.getDriver()) + " database cannot be opened, running offline: " + e, e);
         // Closing the pool leaves holder null, and a null holder is what switches getConnection()
         // to OfflineConnection.
         this.shutdown();
      }
   }

   private void setVersionRow(String name, String value) {
      // try-with-resources closes the statement even when the update throws.
      try (StatementWrapper s = this.setup.prepare("INSERT INTO " + Flags2.VERSION + " (name, `value`) VALUES (?, ?)")) {
         this.executeUpdate(s.setString(name).setString(value));
      }
   }

   /** Ends the set-up: commits the tables and rows it wrote. */
   static void flush(DatabaseAccess access) {
      // Only valid while start() still holds the set-up connection. Once start()'s finally has
      // run, setup is null and this line throws NullPointerException.
      access.setup.setAutoCommit(true);
      access.host.getLogger().info("Database ready in " + (System.currentTimeMillis() - access.startTime) + " ms");
   }

   /**
    * Can run more than once: a null holder is skipped, and clearing it after closing stops a
    * second close.
    */
   public void shutdown() {
      if (this.holder != null) {
         this.holder.close();
      }
      this.holder = null;
   }

   /**
    * Each call borrows a separate pooled connection wrapped in SqlConnection. The caller must
    * close it to give it back to the pool, as submit() does with try-with-resources.
    */
   public Connection2 getConnection() {
      if (this.holder != null) {
         try {
            return new SqlConnection(this.host, this.host.getService(CacheOwner.class), this.holder.getConnection());
         } catch (SQLException e) {
            this.host.getLogger().warning("The database is unavailable, running offline: " + e);
         }
      }
      // Reached both when the pool is closed and when borrowing fails, so callers always get an
      // object to work with.
      return new OfflineConnection();
   }

   public ConnectionHolder getConnectionHolder() {
      return this.holder;
   }

   /** This server: when it started, its name and uuid. */
   public Record getServerInfo() {
      return new Record(this.startTime, this.host.getService(ConfigManager.class).getSettings().getServerName(), this.serverUuid);
   }

   public boolean isSyncEnabled() {
      Settings2 settings = this.host.getService(ConfigManager.class).getSettings();
      // Sync needs both a driver listed in Drivers and the sync setting. An unknown driver name
      // turns sync off, even though start() would open it through MariaDB.
      return checker.isKnown(settings.getDriver()) && settings.isSyncEnabled();
   }

   /** Runs the task in this thread with a fresh connection, closed afterwards. */
   public Object submit(Task task) {
      try (Connection2 connection = this.getConnection()) {
         return task.invoke(connection);
      } catch (ThrowableWrapper reply) {
         throw reply;
      } catch (Throwable e) {
         this.reportError(e);
         throw e;
      }
   }

   /** Runs the task on the plug-in's executor; its errors are only logged. */
   public void queue(Task task) {
      // Returns at once. The DispatchTask runs later on the host's executor.
      this.host.runAsync(new DispatchTask(this, task));
   }

   public void reportError(Throwable error) {
      this.host.getService(ConfigManager.class).logError(error);
   }

   public ResultSet executeQuery(StatementWrapper statement) {
      return this.runner.executeQuery(statement);
   }

   public int executeUpdate(StatementWrapper statement) {
      return this.runner.executeUpdate(statement);
   }

   public ResultSet executeReadQuery(StatementWrapper statement) {
      return this.runner.executeReadQuery(statement);
   }

   /** The known drivers. */
   static final class Drivers {
      /**
       * The keys are the setting values. Lookups are case-sensitive, so "H2" is not a known
       * driver.
       */
      private static final Map<String, String> NAMES = Map.of("h2", "H2", "mariadb", "MariaDB", "mysql", "MySQL");

      public boolean isKnown(Object driver) {
         // Map.of maps throw on a null key. String.valueOf turns null into "null", so a null
         // driver counts as unknown instead of throwing.
         return NAMES.containsKey(String.valueOf(driver));
      }

      public String getDisplayName(String driver) {
         // An unknown driver comes back unchanged; for example, "postgres" is shown as "postgres".
         return NAMES.getOrDefault(driver, driver);
      }
   }
}
