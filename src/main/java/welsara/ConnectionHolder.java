/*
 * Extends the HikariCP data source so DatabaseAccess can open and close the pool as one object.
 */
package welsara;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

/**
 * The connection pool.
 */
final class ConnectionHolder extends HikariDataSource {
   public ConnectionHolder(HikariConfig config) {
      super(config);
   }
}
