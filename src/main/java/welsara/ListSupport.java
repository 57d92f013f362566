/*
 * Static list helpers: copyOf gathers any Iterable into a new ArrayList, and sorted sorts that
 * copy, leaving the source untouched.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List helpers.
 */
class ListSupport {
   public static List emptyList() {
      return Collections.emptyList();
   }

   public static List copyOf(Iterable values) {
      List copy = new ArrayList();
      values.forEach(copy::add);
      return copy;
   }

   public static List sorted(Iterable values) {
      List copy = copyOf(values);
      // This is a raw natural-order sort, so the elements must be mutually Comparable or a
      // ClassCastException follows.
      Collections.sort(copy);
      return copy;
   }
}
