/*
 * Looks up Column values by position, returning null for an index at or past the number of values;
 * a negative index throws ArrayIndexOutOfBoundsException.
 */
package welsara;

final class EntryTable {

    protected static transient String tableKey =
               "48168";

    public final
    Column getEntry(int index) {
        Column[] entries = Column.values();
        return entries.length > index
                ? entries[index] : null;
    }

    private EntryTable() {
    }

    public EntryTable(ConstructorMarker marker){
        this();
    }
}
