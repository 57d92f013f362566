package welsara;

import java.util.logging.Level;

/**
 * Logs the errors of the public API's listeners.
 */
final class ErrorLogger {
   static final ErrorLogger INSTANCE = new ErrorLogger();

   public void log(ByteWriter host, Throwable error) {
      host.getLogger().log(Level.SEVERE, String.valueOf(error), error);
   }
}
