/*
 * Compiles its source lazily on the first matches or replace call and keeps the Pattern for later
 * calls. The field is not synchronised.
 */
package welsara;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A regular expression compiled when first used; an invalid one matches nothing and replaces nothing.
 */
final class PatternWrapper {
   private final String source;
   private Pattern pattern;

   public PatternWrapper(String source) {
      this.source = source;
   }

   public Pattern getPattern() {
      if (this.pattern == null) {
         try {
            this.pattern = Pattern.compile(this.source);
         } catch (PatternSyntaxException e) {
            // (?!) is an empty negative lookahead that fails at every position, so matches returns
            // false and replace returns the text unchanged.
            this.pattern = Pattern.compile("(?!)");
         }
      }
      return this.pattern;
   }

   public boolean matches(CharSequence text) {
      // The whole text must match, not just a part of it.
      return this.getPattern().matcher(text).matches();
   }

   public String replace(CharSequence text, String replacement) {
      return this.getPattern().matcher(text).replaceAll(replacement);
   }
}
