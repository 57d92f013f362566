/*
 * Exposes, through the Lookup get() call, a count read from the wrapped Connection2 sink with
 * Flags2.DEFAULT and true, boxing the int result as an Object.
 */
package welsara;

final class OptionFlag extends AbstractTask implements Lookup {
   protected final transient Connection2 sink;


   @Override
   public final Object get() {
      return this.getOption();
   }

   /**
    * Asks the sink on every call, because the result is never stored in this object.
    */
   public final int getOption() {
      return this.sink.count(Flags2.DEFAULT, true);
   }

   OptionFlag(Connection2 sink) {
      super(0);
      this.sink = sink;
   }

   static {
      while(!OptionFlag.class.getName().startsWith("")) {
         ;
      }

      while(!OptionFlag.class.getName().startsWith("") && (OptionFlag.class.getModifiers() & 8) != 0 && (OptionFlag.class.getModifiers() & 4096) != 0) {
         ;
      }

   }
}
