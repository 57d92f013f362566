/*
 * Classifies command arguments by pattern alone. isAddress accepts dotted IPv4 or colon-separated
 * IPv6 text, and resolveUuid turns 32 hex digits, with or without dashes, into the lowercase
 * dashed form.
 */
package welsara;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Tells addresses and uuids from player names, without any network look-up.
 */
final class PlayerLookup {
   private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
   /**
    * This is a loose check: 3 to 8 groups of up to 4 hex digits, so "::1" passes but IPv6 with an
    * embedded IPv4 part does not.
    */
   private static final Pattern IPV6 = Pattern.compile("[0-9a-fA-F]{0,4}(:[0-9a-fA-F]{0,4}){2,7}");
   private static final Pattern UUID = Pattern.compile("[0-9a-fA-F]{32}");

   private PlayerLookup() {
   }

   public static boolean isAddress(String text) {
      return text != null && (IPV4.matcher(text).matches() || IPV6.matcher(text).matches());
   }

   public static String resolveUuid(String text) {
      // A null input becomes "", which fails the pattern and so returns null.
      String hex = text == null ? "" : text.replace("-", "");
      if (!UUID.matcher(hex).matches()) {
         return null;
      }
      hex = hex.toLowerCase(Locale.ROOT);
      // Splits the digits 8-4-4-4-12, e.g. "0123456789ABCDEF0123456789ABCDEF" becomes
      // "01234567-89ab-cdef-0123-456789abcdef".
      return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
   }
}
