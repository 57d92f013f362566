/*
 * Supplies a new empty ArrayList with initial capacity 16 on each newList call.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

final class ListFactory implements ListSupplier {
   @Override
   public final List newList() {
      return new ArrayList(16);
   }

   ListFactory(ListSource source) {
      this.source = source;
   }

   protected final ListSource source;
}
