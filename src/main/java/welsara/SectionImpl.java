/*
 * Wraps one Bukkit ConfigurationSection behind the ArgumentBuilder interface and passes every read
 * and write straight to it, while keeping the ConfigFile that owns it. Child sections made by
 * withLabel keep that same owning file, so a set at any depth returns the file for further calls.
 */
package welsara;

import java.util.Collection;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

/**
 * One section of a Bukkit YAML file (YamlConfig); writes return the file that owns it.
 */
final class SectionImpl implements ArgumentBuilder {
   private final ConfigFile parent;
   private final ConfigurationSection section;

   public SectionImpl(ConfigFile parent, ConfigurationSection section) {
      this.parent = parent;
      this.section = section;
   }

   @Override
   public Collection getKeys(boolean deep) {
      return this.section.getKeys(deep);
   }

   @Override
   public ArgumentBuilder withLabel(String path) {
      // Returns null rather than an empty wrapper when path holds no section, so callers must
      // check before chaining.
      ConfigurationSection child = this.section.getConfigurationSection(path);
      return child == null ? null : new SectionImpl(this.parent, child);
   }

   @Override
   public ConfigFile set(String path, Object value) {
      this.section.set(path, value);
      return this.parent;
   }

   @Override
   public Object get(String path) {
      return this.section.get(path);
   }

   @Override
   public boolean getBoolean(String path) {
      return this.section.getBoolean(path);
   }

   @Override
   public List getStringList(String path) {
      return this.section.getStringList(path);
   }
}
