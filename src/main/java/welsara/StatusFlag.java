package welsara;

/**
 * An opaque flag of TextTable: get() is always null, and set() keeps nothing.
 */
final class StatusFlag {
   private StatusFlag() {
   }

   static Object get() {
      return null;
   }

   static void set(String value) {
   }
}
