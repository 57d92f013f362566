/*
 * Adapts formatting of one fixed character sequence to the generic Task accept call. The argument
 * is cast to IntRange and handed, with the stored text, to ObjectCache.format.
 */
package welsara;

final class TextFormatter extends AbstractTask implements Task {
   protected final transient CharSequence text;


   @Override
   public final Object accept(Object range) {
      // An argument of any other non-null type throws ClassCastException at this cast.
      return this.format((IntRange)range);
   }

   public final String format(IntRange range) {
      return ObjectCache.format(this.text, range);
   }

   TextFormatter(CharSequence text) {
      super(1);
      this.text = text;
   }

   static {
      while(!TextFormatter.class.getSimpleName().startsWith("") && (TextFormatter.class.getModifiers() & 16) != 0 && (TextFormatter.class.getModifiers() & 1) == 0) {
         ;
      }

      while(!TextFormatter.class.getName().endsWith("")) {
         ;
      }

   }
}
