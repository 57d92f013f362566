package welsara;

import java.util.logging.Level;

/**
 * Loads the settings and messages files.
 */
final class ConfigManager extends CountHandle {
   private int level;

   public ConfigManager(ByteWriter host) {
      super(host);
   }

   public void logError(Throwable error) {
      this.host.getLogger().log(Level.SEVERE, error.toString(), error);
   }

   public int getLevel() {
      return this.level;
   }

   public void setLevel(int level) {
      this.level = level;
   }
}
