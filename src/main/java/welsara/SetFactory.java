package welsara;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the concurrent sets of uuids.
 */
final class SetFactory {
   private SetFactory() {
   }

   public static Set<String> createSet() {
      return ConcurrentHashMap.newKeySet();
   }
}
