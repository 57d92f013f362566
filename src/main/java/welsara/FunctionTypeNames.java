/*
 * Turns a task's first generic interface into a short function type name by cutting the
 * kotlin.jvm.functions. package prefix, e.g. kotlin.jvm.functions.Function1<...> becomes
 * Function1<...>.
 */
package welsara;

final class FunctionTypeNames {
   private static final transient String packagePrefix = "kotlin.jvm.functions.";

   public FunctionTypeNames() {
   }

   @SinceVersion(
      version = "1.1"
   )
   public final String functionTypeName(AbstractTask instance) {
      AbstractTask[] types = Comparisons.getTypes();
      String fullName = instance.getClass().getGenericInterfaces()[0].toString();
      String name = fullName;
      String prefix = "kotlin.jvm.functions.";
      // A non-null types array returns names without the prefix unchanged; with null the first
      // prefix-length characters are cut without checking.
      if (types != null) {
         if (!name.startsWith(prefix)) {
            return fullName;
         }

         name = fullName;
         prefix = "kotlin.jvm.functions.";
      }

      return name.substring(prefix.length());
   }

   private static final WrappedException rethrow(WrappedException e) {
      return e;
   }
}
