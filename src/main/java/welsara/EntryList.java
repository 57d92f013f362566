/*
 * Collects string entries together with a start and end bound fixed at construction. copyEntries
 * returns a fresh ArrayList, so callers can change the result without touching the stored entries.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

final class EntryList {

   private final transient int start;

   private final transient int end;

   private final transient List entries = new ArrayList();

   protected static transient String entryKey = "";

   public EntryList(int start, int end) {
      this.start = start;
      this.end = end;
   }

   public final void add(String entry) {
      this.entries.add(entry);
   }

   public final int size() {
      return this.entries.size();
   }

   public final List copyEntries() {
      return new ArrayList(this.entries);
   }

   public final int getStart() {
      return this.start;
   }

   public final int getEnd() {
      return this.end;
   }
}
