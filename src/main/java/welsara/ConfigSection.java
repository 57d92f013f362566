/*
 * Adapts a BungeeCord Configuration section to the ArgumentBuilder interface by passing reads and
 * writes straight to that section. Child views made through withLabel keep the same ConfigRoot
 * parent, and set returns that parent, so a write made deep in a tree can be chained on the root
 * file.
 */
package welsara;

import java.util.Collection;
import java.util.List;

import net.md_5.bungee.config.Configuration;

final class ConfigSection implements ArgumentBuilder {
   private final transient ConfigRoot parent;
   private final transient Configuration section;
   protected static transient String tag = "36725";

   public ConfigSection(ConfigRoot parent, Configuration section) {
      this.parent = parent;
      this.section = section;
   }

   @Override
   public final Collection getKeys(boolean deep) {
      return this.section.getKeys();
   }

   @Override
   public final boolean contains(String path) {
      return this.section.get(path) != null;
   }

   @Override
   public final ArgumentBuilder withLabel(String path) {
      return new ConfigSection(this.parent, this.section.getSection(path));
   }

   @Override
   public final ConfigFile set(String path, Object value) {
      this.section.set(path, value);
      return this.parent;
   }

   @Override
   public final Object get(String path) {
      return this.section.get(path);
   }

   @Override
   public final int getInt(String path, int def) {
      return this.section.getInt(path, def);
   }

   @Override
   public final long getLong(String path, long def) {
      return this.section.getLong(path, def);
   }

   @Override
   public final boolean getBoolean(String path) {
      return this.section.getBoolean(path);
   }

   @Override
   public final boolean getBoolean(String path, boolean def) {
      return this.section.getBoolean(path, def);
   }

   @Override
   public final String getString(String path, String def) {
      return this.section.getString(path, def);
   }

   @Override
   public final List getStringList(String path) {
      return this.section.getStringList(path);
   }

   private static final ClassCastException passThrough(ClassCastException e) {
      return e;
   }
}
