/*
 * Abstract per-connection data access. It holds the host, a cache and a JDBC connection,
 * implements the sync-table read and the server heartbeat itself, and leaves punishment queries,
 * schema checks and writes to subclasses. Both implemented queries treat a null JDBC connection as
 * having nothing to read or write. SQLExceptions escape unchecked through Lombok's SneakyThrows,
 * so callers see them without a throws clause. Being Closeable, a connection fits
 * try-with-resources and is released by the subclass's close.
 */
package welsara;

import java.io.Closeable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;

/**
 * One open database connection, handed to a task and closed after it; OfflineConnection is the offline one.
 */
abstract class Connection2 implements Closeable {
   protected final ByteWriter host;
   protected final CacheOwner cache;
   protected final Connection jdbc;

   public Connection2(ByteWriter host, CacheOwner cache, Connection jdbc) {
      this.host = host;
      this.cache = cache;
      this.jdbc = jdbc;
   }

   public static boolean isClosing() {
      return false;
   }

   public static boolean isDebugMode() {
      return true;
   }

   public static boolean isFlagged() {
      return false;
   }

   @SneakyThrows
   public boolean isClosed() {
      // A null connection counts as closed.
      return this.jdbc == null || this.jdbc.isClosed();
   }

   /** The sync messages after the id that other servers wrote: id, type, message, origin uuid, origin name, time. */
   @SneakyThrows
   public List<Object[]> readSync(long afterId, String ownUuid) {
      List<Object[]> rows = new ArrayList<>();
      if (this.jdbc == null) {
         return rows;
      }
      // The table name is concatenated from Flags2, and the values are bound. Rows come back in id
      // order, so after reading ids 5 and 7, pass 7 to get only newer ones. origin_uuid <> ?
      // leaves out this server's own messages, and also rows with a NULL origin, since a
      // comparison with NULL is not true in SQL.
      try (PreparedStatement s = this.jdbc.prepareStatement("SELECT id, type, message, origin_uuid, origin_name, time FROM " + Flags2.SYNC + " WHERE id > ? AND origin_uuid <> ? ORDER BY id")) {
         s.setLong(1, afterId);
         s.setString(2, ownUuid);
         // The result set is closed with its statement when the try block ends.
         ResultSet rs = s.executeQuery();
         while (rs.next()) {
            // Values follow the select list: id and time as long, type as int.
            rows.add(new Object[]{rs.getLong(1), rs.getInt(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getLong(6)});
         }
      }
      return rows;
   }

   @SneakyThrows
   public void touchServer(String uuid, String name, long now) {
      if (this.jdbc == null) {
         return;
      }
      // Update first and insert only when no row matched, so one row per uuid is refreshed rather
      // than added again.
      try (PreparedStatement update = this.jdbc.prepareStatement("UPDATE " + Flags2.SERVERS + " SET name = ?, last_seen = ? WHERE uuid = ?")) {
         update.setString(1, name);
         update.setLong(2, now);
         update.setString(3, uuid);
         // executeUpdate returns the count of changed rows; any positive count means the server
         // row already existed.
         if (update.executeUpdate() > 0) {
            return;
         }
      }
      try (PreparedStatement insert = this.jdbc.prepareStatement("INSERT INTO " + Flags2.SERVERS + " (uuid, name, last_seen) VALUES (?, ?, ?)")) {
         insert.setString(1, uuid);
         insert.setString(2, name);
         insert.setLong(3, now);
         insert.executeUpdate();
      }
   }

   public abstract Statement createStatement();

   public abstract DatabaseMetaData getMetaData();

   @Override
   public abstract void close();

   public abstract CacheStore read(ResultSet rs, Kinds type);

   public abstract StatementWrapper prepare(CharSequence sql);

   public abstract CacheStore findActive(String uuid, String ip, Kinds type);

   public abstract List queryList(String ip);

   public abstract boolean hasTable(Flags2 table);

   public abstract CacheStore findMatching(String uuid, String ip, Kinds type, String server, boolean anyScope);

   public abstract Expiry getExpiry(String nameUuidOrIp);

   public abstract void recordLogin(String name, String uuid, String ip);

   public abstract List findAll(String uuid, String name, Kinds type, String scope, boolean all);

   public abstract List readAll(Kinds type, ResultSet rs);

   public abstract void createTable(Connection conn, Flags2 table, boolean ifMissing);

   public abstract boolean hasColumn(Flags2 table, String column);

   public abstract boolean isOffline();

   public abstract void insert(CacheStore entry);

   public abstract CacheStore findBy(String ip, Kinds type, String scope);

   public abstract Collection findRange(Kinds type, int offset, int limit);

   public abstract Collection findAllBy(String staffUuid, Kinds type, String scope);

   public abstract void deactivate(String uuid, String ip, CacheStore removal);

   public abstract long getLong(String key, long def);

   public abstract void addColumn(String table, String column, Column type);

   public abstract long currentTime();

   public abstract int getVersion();

   /**
    * The message kind is a Column constant, whose ordinal is what gets stored; readSync hands that
    * stored value back as the int type.
    */
   public abstract void publish(Column type, CharSequence message);

   public abstract boolean contains(CacheStore entry);

   public abstract void setAutoCommit(boolean autoCommit);

   public abstract List listAll(String nameOrIp);

   public abstract void execute(String sql);

   public abstract int count(Flags2 table, boolean activeOnly);

   public abstract void cleanup();

   public abstract long getLastId(Flags2 table);

   public abstract boolean exists(String table, String column, String value);

   public abstract long lookupId(Collection entries, long def);

   public abstract void pruneHistory(String uuid, long before);

   public abstract CacheStore findWhere(String uuid, String name, Kinds type, String scope);

   public abstract void storeEntry(String uuid, String ip, CacheStore entry, boolean ifMissing);
}
