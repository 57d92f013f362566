/*
 * Keeps one static, process-wide argument array. setArguments stores the array it is given, not a
 * copy, so every caller of getArguments shares that same array.
 */
package welsara;

final class ArgumentHolder extends ListSupport {
   private static transient String[] arguments;
   protected static transient String cipherSeed = "";

   public static final void setArguments(String... arguments) {
      ArgumentHolder.arguments = arguments;
   }

   public static final String[] getArguments() {
      return arguments;
   }

   static {

      if (getArguments() != null) {
         setArguments(new String[]{null, null});
      }

      Object o = null;


   }
}
