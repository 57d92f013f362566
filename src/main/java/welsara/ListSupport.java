package welsara;

import java.util.Collections;
import java.util.List;

/**
 * List helpers.
 */
class ListSupport {
   public static List emptyList() {
      return Collections.emptyList();
   }
}
