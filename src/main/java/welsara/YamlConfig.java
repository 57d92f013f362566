/*
 * Backs the ConfigFile interface with a Bukkit YamlConfiguration. loadFile opens the file and
 * hands it to loadStream, which reads UTF-8 text line by line and parses it into a fresh
 * configuration. Load and save failures are not thrown; they are recorded through setError and the
 * same object is returned. Getters and set go straight to the current configuration, which stays
 * null until a load or discard first creates it.
 */
package welsara;

import com.google.common.base.Charsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

@Variant(0)
final class YamlConfig extends ConfigFile {

   protected static transient String sectionKey = "";

   protected static transient String rootKey = "";

   private transient FileConfiguration yaml;

   public YamlConfig(ByteWriter host) {
      super(host);
   }

   @Override
   public final ConfigFile loadFile(File file) {
      // Clears any earlier error so that a successful load leaves none.
      this.setError(null);
      this.setFile(file);

      try {
         // The stream is closed by the try-with-resources in loadFromReader, because closing the
         // BufferedReader closes the readers and stream it wraps.
         this.loadStream(new FileInputStream(file));
      } catch (Exception e) {
         // Only a failure to open the file reaches this catch, since loadStream records its own
         // errors. A missing file then gives an empty configuration with no error set.
         this.discard();
         if (!(e instanceof FileNotFoundException)) {
            this.setError(e);
         }
      }

      return this;
   }

   @Override
   public final ConfigFile loadStream(InputStream stream) {
      // Also cleared when called from loadFile, so after a parse failure only the parse error
      // remains.
      this.setError(null);

      try {
         // A new configuration on every load, so keys from an earlier load never carry over.
         this.yaml = new YamlConfiguration();
         this.loadFromReader(new InputStreamReader(stream, Charsets.UTF_8));
      } catch (Exception e) {
         this.setError(e);
      }

      return this;
   }

   @Override
   public final ConfigFile reload() {
      return this.loadFile(this.getFile());
   }

   @Override
   public final ConfigFile save() {
      return this.saveTo(this.getFile());
   }

   @Override
   public final ConfigFile saveTo(File file) {
      this.setError(null);

      try {
         // Serializes the whole configuration; a write failure is recorded, not thrown, and the
         // file on disk may be left unchanged.
         this.writeFile(file, this.yaml.saveToString());
      } catch (Exception e) {
         this.setError(e);
      }

      return this;
   }

   @Override
   public final ConfigFile discard() {
      // Only resets memory; nothing on disk changes until save is called.
      this.yaml = new YamlConfiguration();
      return this;
   }

   @Override
   public final ArgumentBuilder withLabel(String path) {
      ConfigurationSection section = this.yaml.getConfigurationSection(path);
      // Null when the path is missing or does not point to a section.
      return section == null ? null : new SectionImpl(this, section);
   }

   @Override
   public final ConfigFile set(String path, Object value) {
      this.yaml.set(path, value);
      return this;
   }

   private final void loadFromReader(Reader reader) {
      try {
         StringBuilder input = new StringBuilder();

         // Wraps the reader only when it is not already buffered.
         try (BufferedReader buffered =
                 reader instanceof BufferedReader
                 ? (BufferedReader) reader : new BufferedReader(reader)) {
            String line;

            while ((line = buffered.readLine()) != null) {
               // Lines are joined with '\n', so CRLF input becomes LF and the text always ends in
               // a newline.
               input.append(line).append('\n');
            }
         }

         this.yaml.loadFromString(input.toString());
      } catch (Throwable t) {
         // Checked read and parse exceptions pass out unchanged, and loadStream turns them into a
         // recorded error.
         throw sneakyThrow(t);
      }
   }

   @Override
   public final Object get(String path) {
      return this.yaml.get(path);
   }

   @Override
   public final boolean getBoolean(String path) {
      return this.yaml.getBoolean(path);
   }

   @Override
   public final boolean getBooleanOr(String path, boolean fallback) {
      return this.yaml.getBoolean(path, fallback);
   }

   @Override
   public final int getIntOr(String path, int fallback) {
      return this.yaml.getInt(path, fallback);
   }

   @Override
   public final Collection getKeys(boolean deep) {
      // With deep set to true, nested paths such as a.b are listed as well as top-level keys.
      return this.yaml.getKeys(deep);
   }

   @Override
   public final long getLongOr(String path, long fallback) {
      return this.yaml.getLong(path, fallback);
   }

   @Override
   public final String getStringOr(String path, String fallback) {
      return this.yaml.getString(path, fallback);
   }

   @Override
   public final List getStringList(String path) {
      return this.yaml.getStringList(path);
   }

   @Override
   public final boolean hasKey(String path) {
      return this.yaml.isSet(path);
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
