package welsara;

final class TaskScheduler {
    public static final void schedule(final PermissionTarget permissionTarget, final long n) {
        PluginHolder.LOCK.getHandler().runLater((Runnable) new DispatchTask3(permissionTarget), n);
    }
}
