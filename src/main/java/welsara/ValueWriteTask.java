/*
 * Publishes its uuid under Column.VALUE over a database connection taken from the executor, and
 * closes that connection in finally even when publish throws.
 */
package welsara;

final class ValueWriteTask implements Runnable {

   protected final transient String uuid;

   protected final transient BanExecutor executor;

   protected static transient String lockKey =
              "87514";

   ValueWriteTask(BanExecutor executor, String uuid) {
      this.executor = executor;
      this.uuid = uuid;
   }

   @Override
   public final void run() {
      // Taken outside the try, so if obtaining it fails, close is never attempted.
      Connection2 connection = executor.getAccess().database.getConnection();

      try {

         connection.publish(Column.VALUE, this.uuid);

      } finally {
         if (connection != null) {
            connection.close();
         }
      }
   }
}
