package welsara;

final class TaskScheduler {
    public static final void schedule(final PermissionTarget permissionTarget, final long n) {
        PluginHolder.LOCK.getScheduler().schedule((Runnable) new DispatchTask3(permissionTarget), n);
    }
}
