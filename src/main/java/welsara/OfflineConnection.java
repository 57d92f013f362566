/*
 * A Connection2 that does no database work. Its queries answer empty, null, false or zero. Its
 * writes and schema calls return without effect. Statement, metadata, row reading and prepare
 * throw UnsupportedOperationException. isOffline returning true is what sets it apart, and
 * currentTime uses the local clock. The constructor takes its handler and CacheOwner from
 * PluginHolder.LOCK, so that holder must already be set when one is created.
 */
package welsara;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;

public final class OfflineConnection extends Connection2 {
   protected static transient String cipherSeed = "";
   protected static transient String cipherSeed2 = "";

   @Override
   public final Statement createStatement() {
      // These throw rather than return null, so code that needs a real statement fails at the
      // call.
      throw new UnsupportedOperationException();
   }

   @Override
   public final DatabaseMetaData getMetaData() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void close() {
   }

   @Override
   public final CacheStore read(ResultSet rs, Kinds type) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final StatementWrapper prepare(CharSequence sql) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final CacheStore findActive(String uuid, String ip, Kinds type) {
      return null;
   }

   @Override
   public final List queryList(String ip) {
      // ArgumentHolder supplies the empty result for each list-returning query here.
      return ArgumentHolder.emptyList();
   }

   @Override
   public final boolean hasTable(Flags2 table) {
      return false;
   }

   @Override
   public final CacheStore findMatching(String uuid, String ip, Kinds type, String server, boolean anyScope) {
      // A null here means SecondaryReadyMarker.onLogin admits the player and goes on to load their
      // cache.
      return null;
   }

   @Override
   public final Expiry getExpiry(String name) {
      return null;
   }

   /**
    * Logins are not stored, so RecordLoginTask and RecordSenderTask have no lasting effect through
    * this connection.
    */
   @Override
   public final void recordLogin(String name, String uuid, String ip) {
   }

   @Override
   public final List findAll(String uuid, String name, Kinds type, String scope, boolean all) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final List readAll(Kinds type, ResultSet rs) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final void createTable(Connection conn, Flags2 table, boolean ifMissing) {
   }

   @Override
   public final boolean hasColumn(Flags2 table, String column) {
      return false;
   }

   @Override
   public final boolean isOffline() {
      return true;
   }

   @Override
   public final void insert(CacheStore entry) {
   }

   @Override
   public final CacheStore findBy(String ip, Kinds type, String scope) {
      return null;
   }

   @Override
   public final Collection findRange(Kinds type, int offset, int limit) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final Collection findAllBy(String staffUuid, Kinds type, String scope) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final void deactivate(String uuid, String ip, CacheStore removal) {
   }

   @Override
   public final long getLong(String key, long def) {
      // Returns -1 whatever default is passed, unlike lookupId below, which returns its default.
      return -1L;
   }

   @Override
   public final void addColumn(String table, String column, Column type) {
   }

   @Override
   public final long currentTime() {
      // Uses wall-clock milliseconds from this JVM, so expiry checks still run against local time.
      return System.currentTimeMillis();
   }

   @Override
   public final int getVersion() {
      return 0;
   }

   /**
    * Published sync messages are dropped. Since getLastId returns 0, ListenerCallback's first poll
    * sets its start marker to -1.
    */
   @Override
   public final void publish(Column type, CharSequence message) {
   }

   @Override
   public final boolean contains(CacheStore entry) {
      return false;
   }

   @Override
   public final void setAutoCommit(boolean enabled) {
   }

   @Override
   public final List listAll(String name) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final void execute(String sql) {
   }

   @Override
   public final int count(Flags2 table, boolean activeOnly) {
      return 0;
   }

   @Override
   public final void cleanup() {
   }

   @Override
   public final long getLastId(Flags2 table) {
      return 0L;
   }

   @Override
   public final boolean exists(String table, String column, String value) {
      return false;
   }

   @Override
   public final long lookupId(Collection entries, long def) {
      // Echoes the caller's default, e.g. lookupId(entries, 5) returns 5.
      return def;
   }

   @Override
   public final void pruneHistory(String uuid, long before) {
   }

   @Override
   public final CacheStore findWhere(String uuid, String name, Kinds type, String scope) {
      return null;
   }

   @Override
   public final void storeEntry(String uuid, String ip, CacheStore entry, boolean ifMissing) {
   }

   public OfflineConnection() {
      super(PluginHolder.LOCK.getHandler(), PluginHolder.LOCK.getHandler().getService(CacheOwner.class), null);
   }

   static {
      while(!OfflineConnection.class.getName().equals("welsara.OfflineConnection")) {
         ;
      }

      Object o = null;

   }
}
