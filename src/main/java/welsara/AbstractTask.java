package welsara;

/**
 * Base of the task classes.
 */
abstract class AbstractTask {
   private final int arity;

   protected AbstractTask() {
      this(0);
   }

   protected AbstractTask(int arity) {
      this.arity = arity;
   }
}
