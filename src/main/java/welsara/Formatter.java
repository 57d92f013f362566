package welsara;

/**
 * Fills the placeholders of message texts.
 */
final class Formatter {
   private Formatter() {
   }
}
