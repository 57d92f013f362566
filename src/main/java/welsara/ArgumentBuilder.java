/*
 * Builder contract whose withLabel step returns a builder again, so calls can be chained.
 */
package welsara;

interface ArgumentBuilder extends BaseBuilder
{
    boolean ready = compute();
    
    static boolean compute() {
        return true;
    }
    
    ArgumentBuilder withLabel(final String p0);
}
