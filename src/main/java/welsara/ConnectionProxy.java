/*
 * Creates a single dynamic-proxy Connection during class initialization, routes every call on it
 * to a ProxyInvocationHandler, and stores it in a static field.
 */
package welsara;

import java.lang.reflect.Proxy;
import java.sql.Connection;

final class ConnectionProxy {
    protected static final transient Connection connection;

    static {
        connection = createConnection();
    }

    private ConnectionProxy() {
    }

    private static final Connection createConnection() {
        final ProxyInvocationHandler proxyInvocationHandler = new ProxyInvocationHandler();
        // The proxy class is defined with the Connection interface's own class loader.
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class }, proxyInvocationHandler);
    }
}
