/*
 * Each method works on one in-memory Configuration, which is replaced whole on each load. loadFile
 * sets the file and rereads it, reload starts from an empty tree and fills it only if the file
 * exists, and the save methods write the current tree out. Read and write failures are not thrown
 * but passed to setError, leaving the object usable with empty or unchanged content. Section views
 * from withLabel wrap sections of the same tree.
 */
package welsara;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * A settings file on the proxy, read and written through BungeeCord's YAML provider.
 */
final class ConfigRoot extends ConfigFile {
   private Configuration config = new Configuration();

   public ConfigRoot(ByteWriter host) {
      super(host);
   }

   private static ConfigurationProvider provider() {
      return ConfigurationProvider.getProvider(YamlConfiguration.class);
   }

   @Override
   public ConfigFile loadFile(File file) {
      this.setFile(file);
      return this.reload();
   }

   @Override
   public ConfigFile loadStream(InputStream in) {
      this.config = provider().load(in);
      return this;
   }

   @Override
   public ConfigFile reload() {
      File file = this.getFile();
      // Reset first, so a missing file or a failed parse leaves an empty tree rather than the
      // previous content.
      this.config = new Configuration();
      // isFile rejects directories and missing paths; both read as empty.
      if (file != null && file.isFile()) {
         try {
            this.config = provider().load(file);
         } catch (Exception e) {
            this.setError(e);
         }
      }
      return this;
   }

   @Override
   public ConfigFile save() {
      return this.saveTo(this.getFile());
   }

   @Override
   public ConfigFile saveTo(File file) {
      try {
         // Writes the tree as it is now; nothing is reread afterwards.
         provider().save(this.config, file);
      } catch (Exception e) {
         this.setError(e);
      }
      return this;
   }

   @Override
   public ConfigFile discard() {
      // Changes are held in memory, and discarding does nothing here, so unsaved edits remain
      // until the next reload.
      return this;
   }

   @Override
   public Object get(String path) {
      return this.config.get(path);
   }

   @Override
   public ConfigFile set(String path, Object value) {
      this.config.set(path, value);
      return this;
   }

   @Override
   public Collection getKeys(boolean deep) {
      return this.config.getKeys();
   }

   @Override
   public boolean getBoolean(String path) {
      // A missing path reads as BungeeCord's default: false here, and an empty list in
      // getStringList.
      return this.config.getBoolean(path);
   }

   @Override
   public List getStringList(String path) {
      return this.config.getStringList(path);
   }

   @Override
   public ArgumentBuilder withLabel(String path) {
      return new ConfigSection(this, this.config.getSection(path));
   }
}
