/*
 * Builder-style contract whose add and nextRow methods return the sequence for chaining. Its
 * queries give row and column counts, sizes, and the lines of a cell, a row or the whole sequence.
 */
package welsara;

interface TextSequence
{
    boolean ready = compute();
    
    static boolean compute() {
        return true;
    }
    
    TextSequence addText(final String text);
    
    int getColumnCount();
    
    int getColumnWidth(final int column);
    
    String[] getCellLines(final int row, final int column);
    
    String[] getRowLines(final int row);
    
    String[] toLines();
    
    int getRowCount();
    
    int getRowHeight(final int row);
    
    TextSequence addCell();
    
    TextSequence addCell(final int horizontal, final int vertical);
    
    TextSequence nextRow();
}
