/*
 * Removes from an Iterable each element for which a Task predicate returns true, and reports
 * whether anything was removed. containsMatch is the public entry and fixes the expected result to
 * true. findMatch does the iteration through the iterator.
 */
package welsara;

import java.util.Iterator;

class IterableUtils extends CollectionSorter {
   protected static transient String cipherSeed = "35196";

   public static final boolean containsMatch(Iterable target, Task predicate) {
      return findMatch(target, predicate, true);
   }

   // removes every element whose predicate result equals expectedResult
   private static final boolean findMatch(Iterable target, Task predicate, boolean expectedResult) {
      // When getArguments() is non-null, the loop returns the predicate result of the first
      // element and removes nothing.
      String[] args = ArgumentHolder.getArguments();
      boolean removed = false;
      Iterator iterator = target.iterator();

      while(iterator.hasNext()) {
         try {
            // The result is cast to Boolean and unboxed, so a null result throws
            // NullPointerException, which this catch does not handle.
            boolean predicateResult = (Boolean)predicate.apply(iterator.next());
            if (args != null) {
               return predicateResult;
            }

            if (predicateResult == expectedResult) {
               // Removal goes through the iterator, so target's iterator must support remove. For
               // [1,2,3] with a predicate true only on 2, the list becomes [1,3] and true is
               // returned.
               iterator.remove();
               removed = true;
            }
         } catch (WrappedException failure) {
            Diagnostics.recordFailure();
            throw passThrough(failure);
         }

         if (args != null) {
            break;
         }
      }

      // An empty Iterable, or one with no matching element, yields false.
      return removed;
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }

   static {
      while(!IterableUtils.class.getName().startsWith("")) {
         ;
      }

      Object o = null;

      while(IterableUtils.class.getName().length() != 11) {
         ;
      }

   }
}
