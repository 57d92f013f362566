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
   public final CacheStore find(String col, String from, Kinds type) {
      return null;
   }

   @Override
   public final List queryList(String col) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final boolean isSupported(Flags2 type) {
      return false;
   }

   @Override
   public final CacheStore findMatching(String col, String val, Kinds type, String where, boolean ignoreCase) {
      return null;
   }

   @Override
   public final Expiry getExpiry(String name) {
      return null;
   }

   @Override
   public final void updateValue(String value, String column, String from) {
   }

   @Override
   public final List findAll(String from, String where, Kinds type, String match, boolean limit) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final List readAll(Kinds type, ResultSet rs) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final void createTable(Connection conn, Flags2 type, boolean add) {
   }

   @Override
   public final boolean matches(Flags2 type, String name) {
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
   public final CacheStore findBy(String col, Kinds type, String value) {
      return null;
   }

   @Override
   public final Collection findRange(Kinds type, int offset, int limit) {
      return (Collection)ArgumentHolder.emptyList();
   }

   @Override
   public final Collection findAllBy(String col, Kinds type, String value) {
      return (Collection)ArgumentHolder.emptyList();
   }

   @Override
   public final void store(String col, String from, CacheStore entry) {
   }

   @Override
   public final long getLong(String col, long value) {
      return -1L;
   }

   @Override
   public final void addColumn(String col, String from, Column type) {
   }

   @Override
   public final long currentTime() {
      return System.currentTimeMillis();
   }

   @Override
   public final int getVersion() {
      return 0;
   }

   @Override
   public final void alterColumn(Column col, CharSequence value) {
   }

   @Override
   public final boolean contains(CacheStore entry) {
      return false;
   }

   @Override
   public final void setEnabled(boolean enabled) {
   }

   @Override
   public final List listAll(String name) {
      return ArgumentHolder.emptyList();
   }

   @Override
   public final void execute(String sql) {
   }

   @Override
   public final int count(Flags2 type, boolean flag) {
      return 0;
   }

   @Override
   public final void cleanup() {
   }

   @Override
   public final long total(Flags2 type) {
      return 0L;
   }

   @Override
   public final boolean exists(String col, String from, String where) {
      return false;
   }

   @Override
   public final long lookupId(Collection values, long default_) {
      return default_;
   }

   @Override
   public final void setLong(String col, long num) {
   }

   @Override
   public final CacheStore findWhere(String col, String val, Kinds type, String where) {
      return null;
   }

   @Override
   public final void storeEntry(String col, String from, CacheStore entry, boolean flag) {
   }

   public OfflineConnection() {
      super(PluginHolder.LOCK.getHandler(), (CacheOwner)PluginHolder.LOCK.getHandler().getService(CacheOwner.class), null);
   }

   static {
      while(!OfflineConnection.class.getName().equals("welsara.OfflineConnection")) {
         ;
      }

      Object o = null;

   }
}
