/*
 * Captures a database job's context and, when run, calls DatabaseAccess.flush on the captured
 * service. The context is two table handles with their names, a history table and its name, an
 * open JDBC Statement and Connection, settings, config and a start time. Of all these fields, run
 * reads only service. The rest stay referenced, including the JDBC objects, for as long as the
 * task object lives.
 */
package welsara;

import java.sql.Connection;
import java.sql.Statement;

final class DeferredTask implements Runnable {
   protected final transient SerialValue sourceTable;
   protected final transient SerialValue targetTable;
   protected final transient String sourceName;
   protected final transient String targetName;
   protected final transient SerialValue historyTable;
   protected final transient String historyName;
   protected final transient Statement statement;
   protected final transient Connection connection;
   protected final transient DatabaseAccess service;
   protected final transient Settings2 settings;
   protected final transient ConfigManager config;
   protected final transient long startTime;

   @Override
   public final void run() {
      // Any executor thread may call this, so flush must cope with being invoked off the thread
      // that built the task.
      DatabaseAccess.flush(this.service);
   }

   /**
    * Every argument is stored exactly as given, with no null checks or copying.
    */
   DeferredTask(SerialValue sourceTable, SerialValue targetTable, String sourceName, String targetName, SerialValue historyTable, String historyName, Statement statement, Connection connection, DatabaseAccess service, Settings2 settings, ConfigManager config, long startTime) {
      this.sourceTable = sourceTable;
      this.targetTable = targetTable;
      this.sourceName = sourceName;
      this.targetName = targetName;
      this.historyTable = historyTable;
      this.historyName = historyName;
      this.statement = statement;
      this.connection = connection;
      this.service = service;
      this.settings = settings;
      this.config = config;
      this.startTime = startTime;
   }

   static {

      Object o = null;


   }
}
