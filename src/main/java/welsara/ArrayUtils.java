/*
 * Static array helpers that mostly delegate to java.util.Arrays: a range fill, two sorts, a list
 * view through ListHelper, and a fill whose bounds mask bits can reset.
 */
package welsara;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class ArrayUtils extends ExtendedBase {
   public static final void fill(Object[] $this$fill, Object element, int fromIndex, int toIndex) {
      Arrays.fill($this$fill, fromIndex, toIndex, element);
   }

   public static final void sortAll(Object... $this$sort) {
      // Arrays of length 0 or 1 are already in order, so the sort call is skipped.
      if ($this$sort.length > 1) {
         Arrays.sort($this$sort);
      }
   }

   public static final void sortWith(Object[] $this$sortWith, Comparator comparator) {
      if ($this$sortWith.length > 1) {
         Arrays.sort($this$sortWith, comparator);
      }

   }

   public static final List asList(Object[] $this$asList) {
      return ListHelper.asList($this$asList);
   }

   // Bits 2 and 4 of the mask replace the bounds with their defaults.
   public static final void fillWithDefaults(Object[] array, Object element, int fromIndex, int toIndex, int mask, Object marker) {
      if ((mask & 0x2) != 0) {
         fromIndex = 0;
      }
      if ((mask & 0x4) != 0) {
         toIndex = array.length;
      }
      // Example: mask 6 on a length-5 array passes bounds 0 and 5 to ConfigValueHolder.fill, while
      // mask 2 keeps the given toIndex.
      ConfigValueHolder.fill(array, element, fromIndex, toIndex);
   }
}
