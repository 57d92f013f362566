/*
 * Sends SQL statements to the DatabaseAccess service, looked up from PluginHolder.LOCK's injector
 * on every call. The query method picks database.query or database.execute based on the
 * statement's connection. The execute method always uses database.execute, and update closes the
 * statement afterwards.
 */
package welsara;

import java.io.Closeable;
import java.sql.ResultSet;

final class QueryHelper {
   public static final ResultSet query(StatementWrapper sql) {
      DbConnection c = sql.getConnection();
      DatabaseAccess database = (DatabaseAccess)PluginHolder.LOCK.getInjector().lookup(DatabaseAccess.class);
      // With no connection, or one that is invalid and fails to reconnect, database.query runs; a
      // valid or reconnected connection goes to database.execute.
      if (c == null) {
         return database.query(sql);
      }
      if (c.isValid()) {
         return database.execute(sql);
      }
      if (c.reconnect()) {
         return database.execute(sql);
      }
      return database.query(sql);
   }

   public static final ResultSet execute(StatementWrapper sql) {
      DatabaseAccess database = (DatabaseAccess)PluginHolder.LOCK.getInjector().lookup(DatabaseAccess.class);
      return database.execute(sql);
   }

   public static final int update(StatementWrapper sql) {
      DatabaseAccess dbAccess = (DatabaseAccess)PluginHolder.LOCK.getInjector().lookup(DatabaseAccess.class);
      Closeable closeable = sql;
      Throwable cause = null;

      int result;
      try {
         StatementWrapper it = (StatementWrapper)closeable;
         result = dbAccess.update(sql);
      } catch (Throwable t) {
         cause = t;
         throw t;
      } finally {
         // cause stays null on success, so closeSuppressed receives the throwable only when update
         // threw.
         CloseUtil.closeSuppressed(closeable, cause);
      }

      return result;
   }
}
