/*
 * Reads and writes a settings tree by dotted path. The typed default getters all go through get,
 * and they return the fallback when the path is missing or holds a value of another type. The *Or,
 * hasKey and hasValue forms are aliases of getInt, getLong, getBoolean, getString and contains.
 */
package welsara;

import java.util.Collection;
import java.util.List;

/**
 * Read and write access to a settings tree by dotted path.
 */
interface BaseBuilder {
   Object get(String path);

   ConfigFile set(String path, Object value);

   Collection getKeys(boolean deep);

   boolean getBoolean(String path);

   List getStringList(String path);

   default int getInt(String path, int def) {
      Object value = this.get(path);
      // Only Number values are converted, so a string such as "5" yields def rather than 5, and a
      // double such as 2.9 is truncated to 2.
      return value instanceof Number ? ((Number)value).intValue() : def;
   }

   default long getLong(String path, long def) {
      Object value = this.get(path);
      return value instanceof Number ? ((Number)value).longValue() : def;
   }

   default boolean getBoolean(String path, boolean def) {
      Object value = this.get(path);
      // Only a real Boolean counts; the string "true" yields def.
      return value instanceof Boolean ? (Boolean)value : def;
   }

   default String getString(String path, String def) {
      Object value = this.get(path);
      // Unlike the number getters, any non-null value is accepted and converted with toString.
      return value != null ? value.toString() : def;
   }

   default int getIntOr(String path, int def) {
      return this.getInt(path, def);
   }

   default long getLongOr(String path, long def) {
      return this.getLong(path, def);
   }

   default boolean getBooleanOr(String path, boolean def) {
      return this.getBoolean(path, def);
   }

   default String getStringOr(String path, String def) {
      return this.getString(path, def);
   }

   default boolean contains(String path) {
      // A path that exists but holds null counts as absent.
      return this.get(path) != null;
   }

   default boolean hasKey(String path) {
      return this.contains(path);
   }

   default boolean hasValue(String path) {
      return this.contains(path);
   }
}
