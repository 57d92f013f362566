package welsara;

final class e9 extends AbstractTask implements Lookup {
   protected final transient Settings owner;


   @Override
   public final Object get() {
      return this.isInverted();
   }

   public final boolean isInverted() {
      return MessageFormatter.isDisabled() ^ this.owner.value;
   }

   e9(Settings owner) {
      super(0);
      this.owner = owner;
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }

   static {
      // Spins forever if the class was renamed.
      while(e9.class.getSimpleName().charAt(0) != 'e') {
         ;
      }

      while(!e9.class.getName().equals("welsara.e9")) {
         ;
      }

   }
}
