/*
 * Creates a java.util.logging Formatter whose lines read the host plug-in's name in brackets, then
 * the record's level, then the message with its parameters filled by formatMessage.
 */
package welsara;

import java.util.logging.LogRecord;

/**
 * The format of the debug log lines: [name] LEVEL message.
 */
final class ErrorFormatter {
   private final ByteWriter host;

   public ErrorFormatter(ByteWriter host) {
      this.host = host;
   }

   public java.util.logging.Formatter create() {
      return new java.util.logging.Formatter() {
         @Override
         public String format(LogRecord record) {
            // The host name is read at each format call, not when create() runs.
            return "[" + ErrorFormatter.this.host.getName() + "] " + record.getLevel() + " " + this.formatMessage(record);
         }
      };
   }
}
