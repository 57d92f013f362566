/*
 * Holds a mutable index and timestamp pair, both starting at -1 to mark that neither has been set
 * yet.
 */
package welsara;

import java.lang.reflect.Modifier;

final class TimingState
{
    protected transient int index;
    protected transient long timestamp;
    protected static transient String key = "";
    
    public TimingState() {
        super();
        this.index = -1;
        this.timestamp = -1L;
    }
    
    static {
        do {} while ( !TimingState.class.getName().startsWith( "" ) && ( TimingState.class.getModifiers() & Modifier.PUBLIC ) == 0 );
    }
}
