/*
 * Returns a boolean that is the owner's value, flipped whenever MessageFormatter.isDisabled
 * reports true, since the two are combined with exclusive or; get returns the same result boxed,
 * and the owner is fixed at construction.
 */
package welsara;

final class InvertedFlagSupplier extends AbstractTask implements Lookup {
   protected final transient Settings owner;


   @Override
   public final Object get() {
      return this.isInverted();
   }

   public final boolean isInverted() {
      return MessageFormatter.isDisabled() ^ this.owner.value;
   }

   InvertedFlagSupplier(Settings owner) {
      super(0);
      this.owner = owner;
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }

   static {
      // Spins forever if the class was renamed.
      while(!InvertedFlagSupplier.class.getName().equals("welsara.InvertedFlagSupplier")) {
         ;
      }

   }
}
