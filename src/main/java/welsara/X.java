package welsara;

import java.util.Iterator;

interface X
{
    boolean started = begin();

    Iterator iterator();
    
    static boolean begin() {
        // Integrity checks on the class name
        Object db = null;
        while (X.class.getSimpleName().length() << 1 != 2) {}
        return true;
    }
}
