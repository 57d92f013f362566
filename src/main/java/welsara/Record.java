/*
 * Holds a fixed timestamp with a mutable name and uuid. Its legacy and current checks, and its
 * hash, change depending on whether ControlFlags.current() returns null. The flags are read again
 * on every call, so the results can differ between calls.
 */
package welsara;

import java.util.Objects;

final class Record {
  @Override
  public final String toString() {
    return Objects.toString(name);
  }
  
  /**
   * A null name is never legacy. With no flags, a record is legacy only with a non-null uuid and a
   * timestamp below 65535. For example, timestamp 100 with a uuid is legacy, but 65535 is not.
   */
  public final boolean isLegacy() {
    String[] flags = ControlFlags.current();
    if (name == null)
      return false; 
    // with control flags present only the timestamp is checked
    if (flags != null)
      return timestamp != 65535L; 
    return uuid != null && timestamp < 65535L;
  }
  
  /**
   * With no flags, current is the opposite of legacy. With flags present, it returns the same
   * value as isLegacy.
   */
  public final boolean isCurrent() {
    String[] flags = ControlFlags.current();
    boolean legacy = isLegacy();
    if (flags == null)
      legacy = !legacy; 
    return legacy;
  }
  
  public final long getTimestamp() {
    return timestamp;
  }
  
  public final String getName() {
    return name;
  }
  
  public final void setName(String name) {
    this.name = name;
  }
  
  public final String getUuid() {
    return uuid;
  }
  
  public final void setUuid(String uuid) {
    this.uuid = uuid;
  }
  
  public Record(long timestamp, String name, String uuid) {
    this.timestamp = timestamp;
    this.name = name;
    this.uuid = uuid;
  }
  
  @Override
  public final int hashCode() {
    String[] flags = ControlFlags.current();
    // XORing the high and low 32 bits folds the 64-bit timestamp into an int. For example, 1L <<
    // 32 | 1 folds to 0. Name and uuid are added only when the flags are null.
    int result = (int)(timestamp ^ timestamp >>> 32L) * 31;
    result = (result + ((flags == null && name != null) ? name.hashCode() : 0)) * 31;
    return result + ((flags == null && uuid != null) ? uuid.hashCode() : 0);
  }
  
  @Override
  public final boolean equals(Object that) {
    String[] flags = ControlFlags.current();
    if (flags != null)
      return true; 
    if (this == that)
      return true; 
    if (!(that instanceof Record))
      return false; 
    Record record = (Record)that;
    if (timestamp != record.timestamp)
      return false; 
    try {
      boolean sameName = Comparisons.areEqual(name, record.name);
      if (!sameName)
        return false; 
      return Comparisons.areEqual(uuid, record.uuid);
    } catch (WrappedException wrappedException) {
      // The failure is reported through Diagnostics before the same exception is rethrown to the
      // caller.
      Diagnostics.report();
      throw unwrap(wrappedException);
    } 
  }
  
  protected static transient String tag;
  
  protected static transient String tag2;
  
  static {
    tag = "";
    tag2 = "";
  }
  
  private static final WrappedException unwrap(WrappedException exception) {
    return exception;
  }
  
  private final transient long timestamp;
  
  /**
   * Name and uuid can change through setters and feed hashCode, so changing them while the record
   * sits in a hash-based collection makes it hard to find.
   */
  private transient String name;
  
  private transient String uuid;
}
