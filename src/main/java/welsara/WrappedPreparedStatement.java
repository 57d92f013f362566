/*
 * Forwards the four parameterless execute methods of PreparedStatement to the wrapped delegate.
 * Each method calls connection.beforeExecute() before forwarding. Only executeQuery wraps its
 * result, and the other three return the delegate's value unchanged.
 */
package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

abstract class WrappedPreparedStatement extends StatementWrapper implements PreparedStatement {
  WrappedPreparedStatement(DatabaseConnection connection, PreparedStatement statement) {
    super(connection, statement);
  }
  
  @Override
  public boolean execute() throws SQLException {
    // beforeExecute runs first, so its effects stay in place even when the delegate's execute
    // throws.
    connection.beforeExecute();
    return ((PreparedStatement)delegate).execute();
  }
  
  @Override
  public ResultSet executeQuery() throws SQLException {
    connection.beforeExecute();
    ResultSet srs = ((PreparedStatement)delegate).executeQuery();
    // The driver's result set goes through ResultSets.wrap with the connection and this wrapper,
    // instead of being handed out directly.
    return ResultSets.wrap(connection, this, srs);
  }
  
  @Override
  public int executeUpdate() throws SQLException {
    connection.beforeExecute();
    return ((PreparedStatement)delegate).executeUpdate();
  }
  
  @Override
  public long executeLargeUpdate() throws SQLException {
    connection.beforeExecute();
    // The 64-bit update count is returned as is, so counts beyond the int range are not cut short.
    return ((PreparedStatement)delegate).executeLargeUpdate();
  }
  
  protected static transient String tag;
  
  static {
    tag = "";
  }
}
