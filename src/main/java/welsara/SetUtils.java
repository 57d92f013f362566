/*
 * Wraps Collections.singleton, which returns an immutable one-element set that may hold null.
 */
package welsara;

import java.util.Collections;
import java.util.Set;

class SetUtils {
  SetUtils() {}
  
  public static final Set singleton(Object value) {
    return Collections.singleton(value);
  }
  
  protected static transient String tag;
  
  static {
    tag = "";
  }
}
