package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The platform a class belongs to: 1 the proxy, 0 Bukkit.
 */
@Retention(RetentionPolicy.RUNTIME)
@interface Variant {
   int value();
}
