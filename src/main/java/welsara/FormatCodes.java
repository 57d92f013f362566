/*
 * Section-sign colour codes for the admin command's output, plus escape(), which makes codes
 * inside user text visible instead of applied.
 */
package welsara;

/**
 * The colours of the admin command's output.
 */
final class FormatCodes {
   static final String TEXT = "\u00a77";
   static final String VALUE = "\u00a7f";
   static final String WARNING = "\u00a7c";
   static final String LINE_PREFIX = "\u00a78| \u00a77";

   private FormatCodes() {
   }

   public static String escape(CharSequence text) {
      // Each section sign becomes "&", and a null text is shown as "NULL" instead of throwing.
      return text == null ? "NULL" : text.toString().replace('\u00a7', '&');
   }
}
