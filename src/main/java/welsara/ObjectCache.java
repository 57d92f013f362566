package welsara;

import java.util.Arrays;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * String helpers in the form of Kotlin's functions with default arguments (mask bit n: argument n takes its default).
 */
final class ObjectCache {
   private ObjectCache() {
   }

   /** Splits at any of the delimiters, keeping trailing empty parts; a limit of 0 means no limit. */
   public static List split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
      return StringsKt.split(text, Arrays.copyOf(delimiters, delimiters.length), (mask & 4) == 0 && ignoreCase, (mask & 8) != 0 ? 0 : limit);
   }

   public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase, int mask, Object marker) {
      return StringsKt.contains(text, part, (mask & 4) == 0 && ignoreCase);
   }

   public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
      return StringsKt.startsWith(text, prefix, (mask & 4) == 0 && ignoreCase);
   }

   public static boolean equalsIgnoreCase(String a, String b, boolean ignoreCase) {
      return StringsKt.equals(a, b, ignoreCase);
   }

   public static String replace(String text, String old, String replacement) {
      return text.replace(old, replacement);
   }

   public static Double parse(String text) {
      return StringsKt.toDoubleOrNull(text);
   }
}
