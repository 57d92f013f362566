package welsara;

/**
 * Schedules a DispatchTask3 for a listener to run after a given delay in ticks, through the
 * handler of PluginHolder.LOCK.
 */
final class TaskScheduler {
    public static final void schedule(final PermissionTarget listener, final long ticks) {
        PluginHolder.LOCK.getHandler().runLater(new DispatchTask3(listener), ticks);
    }
}
