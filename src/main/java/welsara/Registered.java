package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a command that its owner creates and registers, rather than the class-path search.
 */
@Retention(RetentionPolicy.RUNTIME)
@interface Registered {
}
