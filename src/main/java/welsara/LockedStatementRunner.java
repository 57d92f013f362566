/*
 * Runs JDBC statement calls under one per-instance read-write lock. executeReadQuery takes the
 * shared read lock, while executeQuery, executeUpdate and executeBatch take the exclusive write
 * lock, so reads on one runner can overlap but never run alongside a write. Every lock is released
 * in a finally block. A static hooks array, shared by all runners, picks the branch in
 * executeQuery and may be replaced by executeUpdate.
 */
package welsara;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class LockedStatementRunner extends BaseRunner {
   /**
    * Built without a fairness flag, so the lock is non-fair and waiting threads may acquire it in
    * any order.
    */
   private final transient ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
   private static transient ConnectionHook[] hooks;
   protected static transient String key = "111847";

   static {

      ConnectionHook[] currentHooks = getHooks();
      if (currentHooks != null) {
         setHooks(new ConnectionHook[3]);
      }

      if (LockedStatementRunner.class.getName().charAt(10) != 'f') {
         while ((LockedStatementRunner.class.getModifiers() & 8) != 0 && (LockedStatementRunner.class.getModifiers() & 1) == 0) {
         }
      }

   }

   @Override
   public final ResultSet executeQuery(StatementWrapper wrapper) {
      // Hooks are read once, before locking, so a concurrent setHooks cannot change which branch
      // this call takes.
      ConnectionHook[] currentHooks = getHooks();
      Lock lock = this.rwLock.writeLock();
      lock.lock();

      ResultSet result;
      try {
         if (currentHooks == null) {
            // When execute returns false there is no result set, so a shared holder instance is
            // returned in its place.
            if (!wrapper.execute()) {
               result = SharedHolder.getInstance();
            } else {
               result = wrapper.getResultSet();
            }
         } else {
            result = wrapper.getResultSet();
         }
      } finally {
         lock.unlock();
      }

      if (currentHooks != null) {
         ConnectionHook.setMarkers(new String[3]);
      }

      return result;
   }

   @Override
   public final int[] executeBatch(Statement statement) {
      try {
         Lock lock = this.rwLock.writeLock();
         lock.lock();
         try {
            return statement.executeBatch();
         } finally {
            lock.unlock();
         }
      } catch (Throwable thrown) {
         // Any throwable, checked or not, is passed on unchanged; rethrow always throws, so its
         // return value is never used.
         throw rethrow(thrown);
      }
   }

   @Override
   public final ResultSet executeReadQuery(StatementWrapper wrapper) {
      Lock lock = this.rwLock.readLock();
      lock.lock();
      try {
         return wrapper.executeQuery();
      } finally {
         lock.unlock();
      }
   }

   @Override
   public final int executeUpdate(StatementWrapper wrapper) {
      Lock lock = this.rwLock.writeLock();
      lock.lock();

      int updated;
      try {
         updated = wrapper.executeUpdate();
      } finally {
         lock.unlock();
      }

      // Runs after the lock is released and replaces the shared hooks only when no markers are
      // set.
      if (ConnectionHook.getMarkers() == null) {
         setHooks(new ConnectionHook[5]);
      }

      return updated;
   }

   public LockedStatementRunner(ByteWriter host) {
      super(host);
   }

   public static final void setHooks(ConnectionHook... hooks) {
      LockedStatementRunner.hooks = hooks;
   }

   public static final ConnectionHook[] getHooks() {
      return hooks;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
