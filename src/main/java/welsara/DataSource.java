/*
 * Declares accessors for a raw map and a raw list, plus a helper that throws any throwable without
 * declaring it.
 */
package welsara;

import java.util.List;
import java.util.Map;

interface DataSource {
  Map getMap();
  
  List getList();
  
  boolean initialized = initialize();
  
  static boolean initialize() {
    return true;
  }
  
  static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
