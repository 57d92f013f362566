/*
 * NullPointerException subtype that adds only its own static scratch field.
 */
package welsara;

public final class StrictNullPointerException extends NullPointerException {
   protected static transient String scratch = "";
}
