package welsara;

/**
 * The options of a look-up argument.
 */
final class Query {
   public int getFlags() {
      return 0;
   }
}
