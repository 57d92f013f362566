/*
 * Compares two KeyedEntry objects by their long keys, in the reverse of the order that
 * FlagHolder.compareValues gives.
 */
package welsara;

import java.util.Comparator;

/**
 * Orders entries by their key, largest first.
 */
public final class DescendingKeyComparator implements Comparator {
  @Override
  public final int compare(Object object, Object object2) {
    KeyedEntry first = (KeyedEntry)object;
    KeyedEntry second = (KeyedEntry)object2;
    // Passing the second key before the first reverses the order. An argument that is not a
    // KeyedEntry throws ClassCastException at the cast.
    return FlagHolder.compareValues(Long.valueOf(second.getKey()), Long.valueOf(first.getKey()));
  }
  
  protected static transient String tag;
  
  protected static transient String tag2;
  
  static {
    tag = "";
    tag2 = "81956";
  }
}
