/*
 * Runs once for one pooled connection, bound to its pool at construction. When
 * StatementWrapper.getMode() is 0, the task evicts the connection, giving a max-lifetime reason,
 * and stops if eviction returns false. Otherwise it asks the pool to refill by the current waiting
 * count.
 */
package welsara;

final class MaxLifetimeTask implements Runnable {
  MaxLifetimeTask(ConnectionPool connectionPool, PooledConnection pooledConnection) {
    pool = connectionPool;
    connection = pooledConnection;
  }
  
  /**
   * Evicts the connection once it has outlived its maximum lifetime and then refills the pool.
   */
  @Override
  public final void run() {
    int mode = StatementWrapper.getMode();
    // In any other mode, eviction is skipped and the task goes straight to the refill.
    if (mode == 0 && 
      !ConnectionPool.evict(pool, connection, "(connection has passed maxLifetime)", false))
      return; 
    // The refill amount is the number of waiters reported by the pool's entries at the time of
    // this call.
    pool.refill(ConnectionPool.getEntries(pool).waitingCount());
  }
  
  protected final transient ConnectionPool pool;
  
  protected final transient PooledConnection connection;
  
  private static final transient String lifetimeMessage = "(connection has passed maxLifetime)";
  
  protected static transient String tag;
  
  protected static transient String tag2;
  
  protected static transient String tag3;
  
  private static final RuntimeException unwrap(RuntimeException exception) {
    return exception;
  }
  
  static {
    tag = "";
    tag2 = "";
    tag3 = "8240";
  }
}
