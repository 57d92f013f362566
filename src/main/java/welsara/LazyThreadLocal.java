/*
 * A ThreadLocal whose per-thread starting value comes from a ValueFactory.
 */
package welsara;

import java.util.Objects;

final class LazyThreadLocal extends ThreadLocal {
   private final transient ValueFactory supplier;
   protected static transient String cipherSeed = "";

   @Override
   protected final Object initialValue() {
      // Called once per thread, on that thread's first get without a prior set, or again after
      // remove.
      return this.supplier.create();
   }

   LazyThreadLocal(ValueFactory supplier) {
      // A null supplier fails here with NullPointerException rather than on first get.
      this.supplier = Objects.requireNonNull(supplier);
   }

   static {
      while(!LazyThreadLocal.class.getName().startsWith("")) {
         ;
      }

      Object o = null;

   }
}
