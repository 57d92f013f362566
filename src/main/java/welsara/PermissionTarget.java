package welsara;

/**
 * A listener for the sync messages of the other proxies, added to AsyncTaskRunner for a while.
 */
interface PermissionTarget {
   Companion Companion = new Companion();

   /** Called for each message the poll reads; the result is ignored. */
   boolean handleRequest(Record origin, Column type, String value);

   final class Companion {
      boolean defaultResult() {
         return false;
      }
   }
}
