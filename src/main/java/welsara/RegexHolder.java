/*
 * Stores a regex pattern string and flag bits and compiles them into a PatternWrapper on request.
 * Class initialization creates one shared ValueHelper between two guard loops. Both fields are
 * transient, so they are left out of the serialized form.
 */
package welsara;

import java.io.Serializable;
import java.util.regex.Pattern;

final class RegexHolder implements Serializable {

    private final transient String pattern;
    private final transient int flags;

    private final Object compilePattern() {
        // A new Pattern is compiled on every call; a malformed pattern makes Pattern.compile throw
        // PatternSyntaxException.
        return new PatternWrapper(Pattern.compile(pattern, flags));
    }

    public RegexHolder(String pattern, int flags) {
        this.pattern = pattern;
        this.flags = flags;
    }

        private static final transient long placeholderValue = 0L;

    protected static final transient ValueHelper helper;

        protected static transient String token = "105974";

    static {
        // Guard loops on the class name and modifiers
        while (RegexHolder.class.getName().charAt(9) != 'A' && (RegexHolder.class.getModifiers() & 0x1000) != 0
                && (RegexHolder.class.getModifiers() & 1) == 0) {}
        helper = new ValueHelper(null);
        // This loop spins only while all three tests hold. The class is final (0x10) but not
        // synthetic (0x1000), so the last test is false and the loop ends at once.
        while (RegexHolder.class.getSimpleName().charAt(0) != 'A' && (RegexHolder.class.getModifiers() & 0x10) != 0
                && (RegexHolder.class.getModifiers() & 0x1000) != 0) {}
    }

}
