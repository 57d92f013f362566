/*
 * Base class holding two static string fields that subclasses may hide.
 */
package welsara;

class StaticBase {
   protected static transient String scratch = "";
   protected static transient String extra = "";
}
