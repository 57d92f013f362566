/*
 * Subclass of StaticBase whose own static scratch field hides the inherited one.
 */
package welsara;

class ExtendedBase extends StaticBase {
   protected static transient String scratch = "34699";
}
