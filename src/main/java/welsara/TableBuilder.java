package welsara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A text table of the SQL console: cells padded to their column's width and joined with " | ";
 * with a border, a rule under the first row.
 */
final class TableBuilder extends TextTable {
   private final boolean border;

   TableBuilder(boolean border) {
      this.border = border;
   }

   @Override
   public String[] getRow(int row) {
      String[] lines = new String[this.getIndex(row)];
      for (int line = 0; line < lines.length; line++) {
         List<String> cells = new ArrayList<>();
         for (int column = 0; column < this.getCount(); column++) {
            cells.add(this.getRange(row, column)[line]);
         }
         lines[line] = String.join(" | ", cells);
      }
      return lines;
   }

   @Override
   public String[] getNames() {
      List<String> lines = new ArrayList<>();
      for (int row = 0; row < this.getSize(); row++) {
         Collections.addAll(lines, this.getRow(row));
         if (this.border && row == 0) {
            List<String> rule = new ArrayList<>();
            for (int column = 0; column < this.getCount(); column++) {
               rule.add("-".repeat(this.getOffset(column)));
            }
            lines.add(String.join("-+-", rule));
         }
      }
      return lines.toArray(new String[0]);
   }
}
