/*
 * A zero-argument lookup whose get reads the COUNT flag from the stored Connection2, passing
 * false, and returns the int boxed as an Integer.
 */
package welsara;

final class CountSupplier extends AbstractTask implements Lookup {
   @Override
   public final Object get() {
      return this.getCount();
   }

   public final int getCount() {
      return this.store.getFlag(Flags2.COUNT, false);
   }

   protected final Connection2 store;

   CountSupplier(Connection2 store) {
      super(0);
      this.store = store;
   }
}
