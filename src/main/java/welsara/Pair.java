/*
 * Immutable holder of two objects, compared and hashed by both values, with nulls allowed in
 * either slot.
 */
package welsara;

import java.io.Serializable;

public final class Pair implements Serializable {
   private final transient Object first;
   private final transient Object second;
   private static final transient String SEPARATOR = ", ";
   protected static transient String scratch = "";
   protected static transient String extra = "62664";

   @Override
   public final String toString() {
      return new StringBuilder().append('(').append(this.first).append(", ").append(this.second).append(')').toString();
   }

   public final Object getFirst() {
      return this.first;
   }

   public final Object getSecond() {
      return this.second;
   }

   /**
    * Stores both references as given; either may be null.
    */
   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   public final Object first() {
      return this.first;
   }

   public final Object second() {
      return this.second;
   }

   @Override
   public final int hashCode() {
      // Null counts as 0; hashes 2 and 5 give 2*31+5 = 67, so swapping the values usually changes
      // the hash.
      return (this.first != null ? this.first.hashCode() : 0) * 31 + (this.second != null ? this.second.hashCode() : 0);
   }

   /**
    * Equal only to another Pair whose first and second values match by Comparisons.areEqual, in
    * the same order.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Pair)) {
         return false;
      } else {
         Pair pair = (Pair)other;
         return Comparisons.areEqual(this.first, pair.first) && Comparisons.areEqual(this.second, pair.second);
      }
   }
}
