/*
 * Supplies the connection's count for the OPTION flag as a boxed Integer, read fresh from the
 * source on each call.
 */
package welsara;

final class BoolOptionSupplier extends AbstractTask implements Lookup {
   protected final transient Connection2 source;
   protected static transient String tag = "65486";

   @Override
   public final Object get() {
      return Integer.valueOf(this.getCount());
   }

   public final int getCount() {
      // Counts are not cached, so every call queries the connection again.
      return this.source.count(Flags2.OPTION, false);
   }

   BoolOptionSupplier(Connection2 source) {
      super(0);
      this.source = source;
   }
}
