/*
 * Implements Connection2 over one JDBC connection. Each query is built from fixed SQL fragments,
 * and statement binds the caller's values in order. Entry lookups go through select, which for
 * HISTORY queries every kind's table and merges the results. Name and IP history goes through
 * history on its own table. Writes use update, single values use value, and createTable and
 * hasMeta cover schema setup.
 */
package welsara;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

/**
 * A pooled JDBC connection; the same SQL runs on H2 (MySQL mode) and on MariaDB/MySQL, values always bound as parameters.
 */
final class SqlConnection extends Connection2 {
   /** Active and unexpired; binds the current time, so it comes last in a query. */
   private static final String ACTIVE = " AND active = TRUE AND (until <= 0 OR until > ?)";
   /**
    * Matches the player's own rows by uuid, or IP-ban rows on the same IP; it binds uuid, then ip.
    */
   private static final String TARGET = "(uuid = ? OR (ipban = TRUE AND ip = ?))";
   /**
    * Restricts the match to global rows ('*') or rows of the one bound scope.
    */
   private static final String IN_SCOPE = " AND server_scope IN ('*', ?)";
   /**
    * Binds the scope twice: a scope of '*' matches every row, and any other value matches only '*'
    * and that scope.
    */
   private static final String SCOPE_FILTER = " AND (? = '*' OR server_scope IN ('*', ?))";
   private final DatabaseAccess db;

   public SqlConnection(ByteWriter host, CacheOwner cache, Connection jdbc) {
      super(host, cache, jdbc);
      this.db = host.getService(DatabaseAccess.class);
   }

   @SneakyThrows
   private StatementWrapper statement(String sql, Object... args) {
      // StatementWrapper takes values without indexes, so args fill the placeholders in the order
      // given and must match the order of the ? marks in the SQL. A type not tested here goes to
      // setString through a String cast, so it must be a String or null. A Date is bound as its
      // millisecond time through setTimestamp.
      StatementWrapper s = this.prepare(sql);
      for (Object arg : args) {
         if (arg instanceof Long) {
            s.setLong((Long)arg);
         } else if (arg instanceof Integer) {
            s.setInt((Integer)arg);
         } else if (arg instanceof Boolean) {
            s.setBoolean((Boolean)arg, false);
         } else if (arg instanceof Date) {
            s.setTimestamp(((Date)arg).getTime());
         } else {
            s.setString((String)arg);
         }
      }
      return s;
   }

   private int update(String sql, Object... args) {
      try (StatementWrapper s = this.statement(sql, args)) {
         // Returns the affected row count from DatabaseAccess; try-with-resources closes the
         // statement even when execution fails.
         return this.db.executeUpdate(s);
      }
   }

   @SneakyThrows
   private List<Object[]> rows(String sql, Object... args) {
      List<Object[]> rows = new ArrayList<>();
      try (StatementWrapper s = this.statement(sql, args)) {
         ResultSet rs = this.db.executeReadQuery(s);
         // Copies columns by their 1-based index into a 0-based array, so each row keeps the
         // SELECT order.
         int columns = rs.getMetaData().getColumnCount();
         while (rs.next()) {
            Object[] row = new Object[columns];
            for (int i = 0; i < columns; i++) {
               row[i] = rs.getObject(i + 1);
            }
            rows.add(row);
         }
      }
      return rows;
   }

   private Object value(String sql, Object... args) {
      List<Object[]> rows = this.rows(sql, args);
      // An empty result gives null. A SQL NULL in the first cell also gives null, as with MAX(id)
      // on an empty table.
      return rows.isEmpty() ? null : rows.get(0)[0];
   }

   /** The entries of the kind's table (HISTORY: all four) that match, newest first. */
   private List<CacheStore> select(Kinds type, String where, Object... args) {
      List<CacheStore> list = new ArrayList<>();
      for (Kinds kind : Kinds.values()) {
         // Skips kinds with no table. The same where text and args run unchanged against each
         // chosen table, and the merged list is sorted afterwards.
         if (kind.getTable() != null && (type == Kinds.HISTORY || kind == type)) {
            try (StatementWrapper s = this.statement("SELECT * FROM " + kind.getTable() + " WHERE " + where, args)) {
               list.addAll(this.readAll(kind, this.db.executeReadQuery(s)));
            }
         }
      }
      Collections.sort(list);
      return list;
   }

   private static CacheStore first(List<CacheStore> list) {
      return list.isEmpty() ? null : list.get(0);
   }

   private List<Expiry> history(String where, Object... args) {
      List<Expiry> list = new ArrayList<>();
      // Puts the newest date first, so callers that take the first element get the most recent
      // sighting.
      for (Object[] row : this.rows("SELECT name, uuid, ip, date FROM " + Flags2.HISTORY + " WHERE " + where + " ORDER BY date DESC", args)) {
         list.add(new Expiry((String)row[0], (String)row[1], (String)row[2], (Date)row[3]));
      }
      return list;
   }

   @SneakyThrows
   private boolean hasMeta(String table, String column) {
      DatabaseMetaData meta = this.jdbc.getMetaData();
      // When the database stores identifiers in upper case, both names are uppercased so the
      // metadata search finds them. A null column checks for the table alone.
      if (meta.storesUpperCaseIdentifiers()) {
         table = table.toUpperCase(Locale.ROOT);
         column = column == null ? null : column.toUpperCase(Locale.ROOT);
      }
      try (ResultSet rs = column == null ? meta.getTables(null, null, table, null) : meta.getColumns(null, null, table, column)) {
         return rs.next();
      }
   }

   @Override
   @SneakyThrows
   public Statement createStatement() {
      return this.jdbc.createStatement();
   }

   @Override
   @SneakyThrows
   public DatabaseMetaData getMetaData() {
      return this.jdbc.getMetaData();
   }

   @Override
   @SneakyThrows
   public void close() {
      this.jdbc.close();
   }

   @Override
   @SneakyThrows
   public CacheStore read(ResultSet rs, Kinds type) {
      // The column names here must match the default layout in createTable; id and active are set
      // after construction.
      CacheStore entry = new CacheStore(type, rs.getString("uuid"), rs.getString("ip"), rs.getString("reason"), rs.getString("banned_by_uuid"),
         rs.getString("banned_by_name"), rs.getLong("time"), rs.getLong("until"), rs.getString("server_scope"), rs.getString("server_origin"),
         rs.getBoolean("silent"), rs.getBoolean("ipban"), rs.getBoolean("ipban_wildcard"));
      entry.id = rs.getLong("id");
      entry.active = rs.getBoolean("active");
      return entry;
   }

   @Override
   @SneakyThrows
   public List readAll(Kinds type, ResultSet rs) {
      List<CacheStore> list = new ArrayList<>();
      while (rs.next()) {
         list.add(this.read(rs, type));
      }
      return list;
   }

   @Override
   @SneakyThrows
   public StatementWrapper prepare(CharSequence sql) {
      return new StatementWrapper(this.jdbc.prepareStatement(sql.toString()), this);
   }

   @Override
   public CacheStore findActive(String uuid, String ip, Kinds type) {
      return first(this.select(type, TARGET + ACTIVE, uuid, ip, this.currentTime()));
   }

   @Override
   public CacheStore findMatching(String uuid, String ip, Kinds type, String server, boolean anyScope) {
      // With anyScope the server is ignored. Otherwise server is bound between ip and the time,
      // matching the position of IN_SCOPE.
      return anyScope ? this.findActive(uuid, ip, type) : first(this.select(type, TARGET + IN_SCOPE + ACTIVE, uuid, ip, server, this.currentTime()));
   }

   @Override
   public CacheStore findWhere(String uuid, String name, Kinds type, String scope) {
      return first(this.select(type, "uuid = ?" + IN_SCOPE + ACTIVE, uuid, scope, this.currentTime()));
   }

   @Override
   public CacheStore findBy(String ip, Kinds type, String scope) {
      // Matches IP bans only, by the exact ip text, within the given scope or '*'.
      return first(this.select(type, "ipban = TRUE AND ip = ?" + IN_SCOPE + ACTIVE, ip, scope, this.currentTime()));
   }

   @Override
   public List findAll(String uuid, String name, Kinds type, String scope, boolean all) {
      // With all set, inactive and expired rows are included. Without it, ACTIVE filters them out
      // and adds the time as the last value.
      return all ? this.select(type, "uuid = ?" + SCOPE_FILTER, uuid, scope, scope)
         : this.select(type, "uuid = ?" + SCOPE_FILTER + ACTIVE, uuid, scope, scope, this.currentTime());
   }

   @Override
   public Collection findAllBy(String staffUuid, Kinds type, String scope) {
      return this.select(type, "banned_by_uuid = ?" + SCOPE_FILTER, staffUuid, scope, scope);
   }

   @Override
   public Collection findRange(Kinds type, int offset, int limit) {
      // The where text carries ORDER BY and LIMIT because it follows WHERE. Each table returns at
      // most offset + limit rows, and the merged list is then sliced. For example, offset 20 and
      // limit 10 ask each table for 30 rows, and 25 merged rows yield entries 20 to 24.
      List<CacheStore> list = this.select(type, "1 = 1 ORDER BY time DESC LIMIT ?", offset + limit);
      return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
   }

   @Override
   public void insert(CacheStore e) {
      // The column list and the value order must stay in step: the fourteen placeholders take the
      // entry's fields in the same order.
      this.update("INSERT INTO " + e.type.getTable() + " (id, uuid, ip, reason, banned_by_uuid, banned_by_name, time, until, server_scope, server_origin,"
         + " silent, ipban, ipban_wildcard, active) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", e.id, e.targetId, e.targetIp, e.reason,
         e.executorUuid, e.executorName, e.start, e.end, e.scope, e.origin, e.silent, e.ipban, e.wildcard, e.active);
   }

   @Override
   public void storeEntry(String uuid, String ip, CacheStore entry, boolean ifMissing) {
      // With ifMissing, the insert happens only when no active entry of the same kind exists for
      // this uuid, or as an IP ban on this IP, in the entry's scope or '*'.
      if (!ifMissing || this.findMatching(uuid, ip, entry.type, entry.scope, false) == null) {
         this.insert(entry);
      }
   }

   @Override
   public void deactivate(String uuid, String ip, CacheStore removal) {
      // Marks inactive every active row for the uuid, or IP ban on the ip, and stores the removal
      // entry's executor and start time as remover and removal date. Values bind the SET
      // placeholders first, then TARGET's uuid and ip.
      this.update("UPDATE " + removal.type.getTable() + " SET active = FALSE, removed_by_uuid = ?, removed_by_name = ?, removed_by_date = ? WHERE active = TRUE AND "
         + TARGET, removal.executorUuid, removal.executorName, removal.start, uuid, ip);
   }

   @Override
   public boolean contains(CacheStore entry) {
      return this.value("SELECT 1 FROM " + entry.type.getTable() + " WHERE id = ?", entry.id) != null;
   }

   @Override
   public boolean exists(String table, String column, String value) {
      return this.value("SELECT 1 FROM " + table + " WHERE " + column + " = ?", value) != null;
   }

   @Override
   public int count(Flags2 table, boolean activeOnly) {
      // COUNT(*) always returns one row, so the cast to Number never meets null here.
      return ((Number)this.value("SELECT COUNT(*) FROM " + table + (activeOnly ? " WHERE active = TRUE" : ""))).intValue();
   }

   @Override
   public long getLastId(Flags2 table) {
      Object max = this.value("SELECT MAX(id) FROM " + table);
      // MAX(id) is NULL on an empty table, which gives 0.
      return max == null ? 0L : ((Number)max).longValue();
   }

   @Override
   public long lookupId(Collection entries, long def) {
      // Starts at def, so an empty collection returns def; otherwise the result is the largest id,
      // or def if def is larger.
      long id = def;
      for (Object entry : entries) {
         id = Math.max(id, ((CacheStore)entry).id);
      }
      return id;
   }

   @Override
   public Expiry getExpiry(String nameUuidOrIp) {
      // Matches a name without regard to case, or an exact uuid or IP, with the one argument bound
      // three times; the newest row wins.
      List<Expiry> rows = this.history("LOWER(name) = LOWER(?) OR uuid = ? OR ip = ?", nameUuidOrIp, nameUuidOrIp, nameUuidOrIp);
      return rows.isEmpty() ? null : rows.get(0);
   }

   @Override
   public void recordLogin(String name, String uuid, String ip) {
      Date now = new Date(this.currentTime());
      // Refreshes the name and date of an existing uuid and IP pair, and inserts only when no row
      // was updated. Repeated logins from the same pair therefore update the row rather than add
      // new ones.
      if (this.update("UPDATE " + Flags2.HISTORY + " SET name = ?, date = ? WHERE uuid = ? AND ip = ?", name, now, uuid, ip) == 0) {
         this.update("INSERT INTO " + Flags2.HISTORY + " (date, name, uuid, ip) VALUES (?, ?, ?, ?)", now, name, uuid, ip);
      }
   }

   @Override
   public List queryList(String ip) {
      return this.history("ip = ?", ip);
   }

   @Override
   public List listAll(String nameOrIp) {
      return PlayerLookup.isAddress(nameOrIp) ? this.queryList(nameOrIp) : this.history("LOWER(name) = LOWER(?)", nameOrIp);
   }

   @Override
   public void pruneHistory(String uuid, long before) {
      // A negative cutoff deletes all of the player's history; otherwise only rows dated before
      // that millisecond time are deleted.
      if (before < 0L) {
         this.update("DELETE FROM " + Flags2.HISTORY + " WHERE uuid = ?", uuid);
      } else {
         this.update("DELETE FROM " + Flags2.HISTORY + " WHERE uuid = ? AND date < ?", uuid, new Date(before));
      }
   }

   @Override
   public void publish(Column type, CharSequence message) {
      // Stores the message type by its ordinal, along with this server's uuid and its configured
      // name ('*' when unset). It then advances the runner's end time by one.
      this.update("INSERT INTO " + Flags2.SYNC + " (type, message, origin_uuid, origin_name, time) VALUES (?, ?, ?, ?, ?)", type.ordinal(),
         message.toString(), this.db.serverUuid, this.host.getService(ConfigManager.class).getSettings().getServerName(), this.currentTime());
      AsyncTaskRunner runner = this.host.getService(AsyncTaskRunner.class);
      runner.setEndTime(runner.getEndTime() + 1L);
   }

   @Override
   public void cleanup() {
      // Keeps sync messages for 600000 ms (ten minutes) and deletes older ones.
      this.update("DELETE FROM " + Flags2.SYNC + " WHERE time < ?", this.currentTime() - 600000L);
   }

   @Override
   public long getLong(String key, long def) {
      Object value = this.value("SELECT `value` FROM " + Flags2.VERSION + " WHERE name = ?", key);
      // Values are stored as text in the VERSION table. A missing key returns def, and a
      // non-numeric value throws NumberFormatException.
      return value == null ? def : Long.parseLong(value.toString());
   }

   @Override
   public int getVersion() {
      return (int)this.getLong("version", 0L);
   }

   @Override
   public long currentTime() {
      return System.currentTimeMillis();
   }

   @Override
   public boolean isOffline() {
      return false;
   }

   @Override
   public boolean hasTable(Flags2 table) {
      return this.hasMeta(table.toString(), null);
   }

   @Override
   public boolean hasColumn(Flags2 table, String column) {
      return this.hasMeta(table.toString(), column);
   }

   @Override
   @SneakyThrows
   public void setAutoCommit(boolean autoCommit) {
      this.jdbc.setAutoCommit(autoCommit);
   }

   @Override
   public void execute(String sql) {
      try (StatementWrapper s = this.prepare(sql)) {
         this.db.executeQuery(s);
      }
   }

   @Override
   public void addColumn(String table, String column, Column type) {
      // column is placed verbatim after ADD COLUMN, so it must hold both the name and the type,
      // for example "reason VARCHAR(2048)".
      this.execute("ALTER TABLE " + table + " ADD COLUMN " + column);
   }

   @Override
   @SneakyThrows
   public void createTable(Connection conn, Flags2 table, boolean ifMissing) {
      String columns;
      switch (table) {
         case HISTORY:
            columns = "id BIGINT AUTO_INCREMENT PRIMARY KEY, date TIMESTAMP NULL, name VARCHAR(16), uuid VARCHAR(36), ip VARCHAR(45),"
               + " INDEX (date), INDEX (name), INDEX (uuid), INDEX (ip)";
            break;
         case SERVERS:
            columns = "uuid VARCHAR(36) NOT NULL PRIMARY KEY, name VARCHAR(64), last_seen BIGINT";
            break;
         case SYNC:
            columns = "id BIGINT AUTO_INCREMENT PRIMARY KEY, type INT, message VARCHAR(4096), origin_uuid VARCHAR(36), origin_name VARCHAR(64), time BIGINT";
            break;
         case VERSION:
            columns = "name VARCHAR(64) NOT NULL PRIMARY KEY, `value` VARCHAR(255)";
            break;
         default:
            // Every other table uses the entry layout that read reads and insert writes; only
            // deactivate fills the removed_by columns.
            columns = "id BIGINT NOT NULL PRIMARY KEY, uuid VARCHAR(36), ip VARCHAR(45), reason VARCHAR(2048), banned_by_uuid VARCHAR(36),"
               + " banned_by_name VARCHAR(128), time BIGINT, until BIGINT, server_scope VARCHAR(64), server_origin VARCHAR(64), silent BOOLEAN,"
               + " ipban BOOLEAN, ipban_wildcard BOOLEAN, active BOOLEAN, removed_by_uuid VARCHAR(36), removed_by_name VARCHAR(128),"
               + " removed_by_date BIGINT, INDEX (uuid), INDEX (ip), INDEX (banned_by_uuid)";
      }
      try (Statement s = conn.createStatement()) {
         // Uses the connection passed in, not this object's own. With ifMissing, IF NOT EXISTS
         // leaves an existing table as it is instead of failing.
         s.execute("CREATE TABLE " + (ifMissing ? "IF NOT EXISTS " : "") + table + " (" + columns + ")");
      }
   }
}
