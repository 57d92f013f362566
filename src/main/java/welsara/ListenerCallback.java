package welsara;

/**
 * One sync poll: hands each message that the other proxies wrote since the last one to CacheOwner and to the
 * runner's listeners; every 100 polls it also deletes old messages and marks this server as seen.
 */
final class ListenerCallback extends AbstractTask implements Task {
   private static int polls;
   private final AsyncTaskRunner runner;

   ListenerCallback(AsyncTaskRunner runner) {
      super(1);
      this.runner = runner;
   }

   @Override
   public Object invoke(Object argument) {
      Connection2 c = (Connection2)argument;
      if (AsyncTaskRunner.getPendingTime(this.runner) == 0L) {
         // The first poll starts after the newest message; -1 when there is none yet, so that the first one is read.
         long last = c.getLastId(Flags2.SYNC);
         AsyncTaskRunner.setPendingTime(this.runner, last == 0L ? -1L : last);
         return null;
      }
      DatabaseAccess db = (DatabaseAccess)this.runner.host.getModule(DatabaseAccess.class);
      CacheOwner cacheOwner = (CacheOwner)this.runner.host.getModule(CacheOwner.class);
      for (Object[] row : c.readSync(AsyncTaskRunner.getPendingTime(this.runner), db.serverUuid)) {
         Record origin = new Record((Long)row[5], (String)row[4], (String)row[3]);
         Column type = Column.Companion.getEntry((Integer)row[1]);
         if (type != null) {
            cacheOwner.onSync(origin, type, (String)row[2]);
            for (Object listener : AsyncTaskRunner.getListeners(this.runner)) {
               try {
                  ((PermissionTarget)listener).handleRequest(origin, type, (String)row[2]);
               } catch (Throwable t) {
                  db.reportError(t);
               }
            }
            this.runner.setStartTime(this.runner.getStartTime() + 1L);
         }
         AsyncTaskRunner.setPendingTime(this.runner, (Long)row[0]);
      }
      if (++polls % 100 == 0) {
         c.cleanup();
         c.touchServer(db.serverUuid, ((ConfigManager)this.runner.host.getModule(ConfigManager.class)).getSettings().getServerName(), c.currentTime());
      }
      return null;
   }
}
