package welsara;

interface TextSequence
{
    boolean ready = compute();
    
    static boolean compute() {
        return true;
    }
    
    TextSequence withPrefix(final String p0);
    
    int getCount();
    
    int getOffset(final int p0);
    
    String[] getRange(final int p0, final int p1);
    
    String[] getRow(final int p0);
    
    String[] getNames();
    
    int getSize();
    
    int getIndex(final int p0);
    
    TextSequence copy();
    
    TextSequence slice(final int p0, final int p1);
    
    TextSequence reverse();
}
