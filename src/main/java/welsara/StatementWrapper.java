/*
 * Wraps a JDBC PreparedStatement together with its Connection2 and binds parameters in call order
 * through an internal counter. Setters chain and must be called in the order of the SQL
 * placeholders. Methods marked SneakyThrows rethrow SQLException without declaring it.
 */
package welsara;

import java.io.Closeable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import lombok.SneakyThrows;

public final class StatementWrapper implements Closeable {
    private final transient PreparedStatement statement;
    private final transient Connection2 connection;
    /**
     * Starts at 0 and each setter pre-increments it, so the first bound value lands at JDBC index
     * 1; it is never reset, so binding again after an execution continues at the next index.
     */
    private transient int parameterIndex; 
    static {
    	for (; !StatementWrapper.class.getSimpleName().startsWith(new String("")) && (StatementWrapper.class.getModifiers() & 0x10) != 0;);
	}
    @SneakyThrows
    public final ResultSet getResultSet() {return statement.getResultSet(); }
    @SneakyThrows
    public final boolean isClosed() { return statement.isClosed(); }
    public final StatementWrapper setBoolean(final boolean b,
            final boolean asText) throws SQLException {
        // With Kinds.getNames() non-null, nothing is bound and the counter does not advance, so
        // later setters shift one position earlier.
        if (Kinds.getNames() != null) {
            return this;
        }
        if (!asText) {
            statement.setBoolean(++parameterIndex, b);
            return this;
        }
        // In text mode the flag is bound as the string "1" or "0" at the next index.
        return setString(String.valueOf(b ? '1' : '0'));
    }
    public final StatementWrapper setStrings(final String a0,
            final String a1, final String a2) {
        // The three strings take three consecutive indices, in argument order.
        return setString(a0).setString(a1).setString(a2);
    }
    public final StatementWrapper setInt(final int i) throws SQLException {
        statement.setInt(++parameterIndex, i);
        return this;
    }
    @SneakyThrows
    public final StatementWrapper setLong(final long l) { 
        statement.setLong(++parameterIndex, l);
        return this;
    }
    @SneakyThrows
    public final StatementWrapper setString(final String s) { 
        statement.setString(++parameterIndex, s);
        return this;
    }
    @SneakyThrows
    public final StatementWrapper setTimestamp(final long time) {
        // The long is taken as epoch milliseconds for the Timestamp.
        statement.setTimestamp(++parameterIndex, new Timestamp(time));
        return this;
    }
    @Override
    @SneakyThrows
    public final void close() { statement.close(); }
    @SneakyThrows
    public final boolean execute() { return statement.execute(); }
    @SneakyThrows
    public final ResultSet executeQuery() { return statement.executeQuery(); }
    @SneakyThrows
    public final int executeUpdate() { return statement.executeUpdate(); }
	public final PreparedStatement getStatement() { return statement; }
    public final Connection2 getConnection() { return connection;}
    public StatementWrapper(final PreparedStatement statement, final Connection2 connection) {
        this.statement = statement;
        this.connection = connection;
    }
}
