package welsara;

interface TextSequence
{
    boolean ready = compute();
    
    static boolean compute() {
        return true;
    }
    
    TextSequence withPrefix(final String text);
    
    int getCount();
    
    int getOffset(final int column);
    
    String[] getRange(final int row, final int column);
    
    String[] getRow(final int row);
    
    String[] getNames();
    
    int getSize();
    
    int getIndex(final int row);
    
    TextSequence copy();
    
    TextSequence slice(final int horizontal, final int vertical);
    
    TextSequence reverse();
}
