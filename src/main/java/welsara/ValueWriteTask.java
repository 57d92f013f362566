package welsara;

final class ValueWriteTask implements Runnable {

   protected final transient String key;

   protected final transient Session connection;

   protected static transient String lockKey =
              "87514";

   ValueWriteTask(Session connection, String key) {
      this.connection = connection;
      this.key = key;
   }

   @Override
   public final void run() {
      DatabaseConnection database = connection.manager.database.open();

      try {

         database.execute(Column.VALUE, this.key);

      } finally {
         if (database != null) {
            database.close();
         }
      }
   }
}
