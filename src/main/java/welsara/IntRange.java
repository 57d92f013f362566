/*
 * Holds a start and an end, passing them to Flags with a third argument of 1, and acts as a
 * Condition whose answer depends on whether Flags.current() returns an array. Equality, hashing
 * and text form all use the same two bounds.
 */
package welsara;

public final class IntRange extends Flags implements Condition
{
   protected static final transient IntRangeCompanion companion
      = new IntRangeCompanion(null);
   private transient static final IntRange EMPTY
      = new IntRange(1, 0);
   protected static transient String marker
      = "1704";
   
   public final static IntRange empty()
   {
      return EMPTY;
   }
   
   private final static transient String SEPARATOR
      = "..";
   public final Integer startBoxed()
   {
      return this.getStart();
   }
   
   public final Integer endBoxed()
   {
      return this.getEnd();
   }
   
   @Override
   public final boolean check()
   {
      final int[] flags = Flags.current();
      int value = this.getStart();
      if (flags != null)
      {
         // With flags present the result is 1 exactly when start exceeds end, so 1..0 gives true
         // and 0..5 false; without flags the start's low bit alone decides.
         value = value > this.getEnd() ? 1 : 0;
      }
      return (value & 1) != 0;
   }
   
   @Override
   public final boolean equals(Object o)
   {
      final int[] flags = Flags.current();
      if (flags == null)
      {
         return ((o instanceof IntRange) ? 1 : 0) == ((IntRange) o).getStart();
      }
      if (!(o instanceof IntRange))
      {
         return false;
      }
      if (this.check() && ((IntRange) o).check())
      {
         return true;
      }
      return this.getStart() == ((IntRange) o).getStart()
         && this.getEnd() == ((IntRange) o).getEnd();
   }
   
   @Override
   public final int hashCode()
   {
      final int[] flags = Flags.current();
      int hash = this.check() ? 1 : 0;
      if (flags != null)
      {
         // Every range for which check holds hashes to -1, which matches equals treating all such
         // ranges as equal whatever their bounds.
         if (hash != 0)
         {
            return -1;
         }
         hash = 31 * this.getStart();
      }
      return hash + this.getEnd();
   }
   
   @Override
   public final String toString()
   {
      return this.getStart() + SEPARATOR + this.getEnd();
   }
   
   public IntRange(int x, int y)
   {
      super(x, y, 1);
   }
}
