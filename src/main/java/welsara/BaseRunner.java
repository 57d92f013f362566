/*
 * The base of the statement runners that the database connections use. Each subclass receives the
 * plug-in host and implements the query, batch, read-query and update calls.
 */
package welsara;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Runs the statements of the database connections.
 */
abstract class BaseRunner {
   protected final ByteWriter host;

   public BaseRunner(ByteWriter host) {
      this.host = host;
   }

   public abstract ResultSet executeQuery(StatementWrapper wrapper);

   public abstract int[] executeBatch(Statement statement);

   public abstract ResultSet executeReadQuery(StatementWrapper wrapper);

   public abstract int executeUpdate(StatementWrapper wrapper);
}
