/*
 * Turns TextTable's cells into text: getRowLines builds one string for each line of a row's height
 * by joining that line of every column's cell, and toLines stacks all rows, adding the dash rule
 * only after row 0 when border is set.
 */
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
   public String[] getRowLines(int row) {
      String[] lines = new String[this.getRowHeight(row)];
      for (int line = 0; line < lines.length; line++) {
         List<String> cells = new ArrayList<>();
         for (int column = 0; column < this.getColumnCount(); column++) {
            cells.add(this.getCellLines(row, column)[line]);
         }
         lines[line] = String.join(" | ", cells);
      }
      return lines;
   }

   @Override
   public String[] toLines() {
      List<String> lines = new ArrayList<>();
      for (int row = 0; row < this.getRowCount(); row++) {
         Collections.addAll(lines, this.getRowLines(row));
         if (this.border && row == 0) {
            List<String> rule = new ArrayList<>();
            for (int column = 0; column < this.getColumnCount(); column++) {
               // The dashes match the column width, so with "-+-" between them the rule lines up
               // under " | ": widths 3 and 2 give "----+---", as long as "abc | de".
               rule.add("-".repeat(this.getColumnWidth(column)));
            }
            lines.add(String.join("-+-", rule));
         }
      }
      return lines.toArray(new String[0]);
   }
}
