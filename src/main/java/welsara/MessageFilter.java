/*
 * Request handler that, for the TYPE column, tests whether the value equals its name and adds
 * matching non-null records to a shared copy-on-write list.
 */
package welsara;

import java.util.concurrent.CopyOnWriteArrayList;

final class MessageFilter implements PermissionTarget {
    protected final transient String name;
    protected final transient CopyOnWriteArrayList collected;
    protected final transient ConnectionInfoTask source;

    MessageFilter(ConnectionInfoTask source, String name, CopyOnWriteArrayList collected){
        this.source = source;
        this.name = name;
        this.collected = collected;
    }

    @Override
    public final boolean handleRequest(Record record, Column column, String value) {
        boolean active = MessageFormatter.isReady();
        if(column == Column.TYPE) {
            boolean matches = value.equals(this.name);
            // When MessageFormatter reports ready, the match result is returned directly and
            // nothing is collected; otherwise matches are collected and the companion default
            // result is returned, as for every other column.
            if(active) {
                return matches;
            }
            if(matches && record != null) this.collected.add(record);
        }
        return PermissionTarget.Companion.defaultResult();
    }
}
