package welsara;

/**
 * Marks the synthetic constructors; always passed as null.
 */
final class ConstructorMarker {
   private ConstructorMarker() {
   }
}
