/*
 * Abstract base that lets a CallableStatement be handled as a wrapped prepared statement bound to
 * a DatabaseConnection.
 */
package welsara;

import java.sql.CallableStatement;

abstract class AbstractCallableStatementWrapper extends WrappedPreparedStatement implements CallableStatement {
    protected AbstractCallableStatementWrapper(DatabaseConnection connection, CallableStatement statement) {
        super(connection, statement);
    }
}
