/*
 * Static no-argument hooks, each with an empty body, so calling any of them has no effect. The
 * private constructor keeps the class from being instantiated.
 */
package welsara;

/**
 * Catch and rethrow hooks; they record nothing.
 */
final class Diagnostics {
   private Diagnostics() {
   }

   public static void record() {
   }

   public static void report() {
   }

   public static void recordFailure() {
   }

   public static void onError() {
   }

   public static void onException() {
   }

   public static void onRethrow() {
   }

   public static void onCatch() {
   }

   public static void onCaught() {
   }

   public static void beforeRethrow() {
   }

   public static void handle() {
   }

   public static void reportFailure() {
   }
}
