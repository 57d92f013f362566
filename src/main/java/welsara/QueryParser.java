package welsara;

/**
 * Reads the options of a look-up argument.
 */
final class QueryParser {
   private QueryParser() {
   }

   public static Query parse(String text) {
      return new Query();
   }
}
