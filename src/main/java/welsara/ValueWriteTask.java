package welsara;

final class ValueWriteTask implements Runnable {

   protected final transient String key;

   protected final transient BanExecutor connection;

   protected static transient String lockKey =
              "87514";

   ValueWriteTask(BanExecutor connection, String key) {
      this.connection = connection;
      this.key = key;
   }

   @Override
   public final void run() {
      Connection2 database = connection.getAccess().database.getConnection();

      try {

         database.alterColumn(Column.VALUE, this.key);

      } finally {
         if (database != null) {
            database.close();
         }
      }
   }
}
