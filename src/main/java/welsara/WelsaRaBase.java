/*
 * Extends Base, adding only one static string field and no behavior.
 */
package welsara;

class WelsaRaBase extends Base {

   protected static transient String baseKey =
               "";

}
