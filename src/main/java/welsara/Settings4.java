/*
 * A stateless class whose public constructor takes a ConstructorMarker and delegates to the
 * private one.
 */
package welsara;

final class Settings4 {
   private Settings4() {
   }

   public Settings4(ConstructorMarker marker) {
      this();
   }
}
