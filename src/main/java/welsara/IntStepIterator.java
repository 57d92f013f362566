/*
 * Steps through ints from a first to a last value by a fixed step, as a ReadOnlyIterator. Both the
 * constructor and nextInt() read Flags.current() and take one of two paths, depending on whether
 * it returns null.
 */
package welsara;

import java.util.NoSuchElementException;

public final class IntStepIterator extends ReadOnlyIterator {

   private final transient int last;
   private transient boolean hasMore;
   private transient int next;
   private final transient int step;
   protected static transient String tag = "";

   @Override
   public final boolean hasNext() {
      return this.hasMore;
   }

   @Override
   public final int nextInt() {
      int value = this.next;
      int[] flags = Flags.current();
      if(flags == null) {
         // path taken when no flags are available
         if(value == 0) {
            ExceptionHook.onThrow();
            throw new NoSuchElementException();
         }

         this.hasMore = false;
         this.next += this.step;
         return value;
      }

      // Returning last clears hasMore, so a further call finds value equal to last with hasMore
      // false and throws.
      if(value == this.last) {
         if(!this.hasMore) {
            ExceptionHook.onThrow();
            throw new NoSuchElementException();
         }

         this.hasMore = false;
         return value;
      }

      this.next += this.step;
      return value;
   }

   public IntStepIterator(int first, int last, int step) {
      int[] flags = Flags.current();
      this.step = step;
      this.last = last;
      if(flags == null) {
         // path taken when no flags are available
         this.hasMore = (this.step & 1) != 0;
         this.next = this.last;
         Marker.mark(new Marker[2]);
         return;
      }

      // With flags present, the range is empty when first lies past last in the step's direction.
      // For example, (5, 1, 1) gives nothing, while (5, 1, -2) gives 5, 3, 1.
      this.hasMore = this.step > 0 ? first <= last : first >= last;
      // An empty range parks next at last, so the first nextInt() finds value equal to last with
      // hasMore false and throws.
      this.next = this.hasMore ? first : this.last;
   }
}
