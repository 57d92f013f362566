/*
 * Runs a repeating sync task whose period comes from settings, and hands each tick's work to a
 * DatabaseAccess component as a ListenerCallback built from this runner. execute() must run first:
 * it loads the configuration, decides whether sync is on, and only then registers this runner with
 * the host's repeating schedule. The running flag keeps two ticks from submitting at once, and the
 * listener list is shared through the add, remove and static getter methods.
 */
package welsara;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncTaskRunner extends CountHandle implements Runnable {
    /**
     * Set only by execute(), so a run() before execute() finds it null.
     */
    private transient DatabaseAccess scheduler;
    private final transient AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Copy-on-write, so it can be iterated while other threads add or remove listeners.
     */
    private final transient CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    private transient long pendingTime;
    private transient long startTime;
    private transient long endTime;
    private static final transient char zeroWidthChar;
    private static final transient String zeroWidthString;
    private static final transient String[] emptyStrings;
    protected static final transient Labels logger;
    protected static transient String tag = "183675";

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Always true for this list; adding a target already present stores a second entry.
     */
    public final boolean addListener(PermissionTarget permissionTarget) {
        return listeners.add(permissionTarget);
    }

    @Override
    public final void execute() {
        scheduler = host.getComponent(DatabaseAccess.class);
        boolean debug = Connection2.isDebugMode();
        ConfigManager configManager = host.getComponent(ConfigManager.class);
        // Runs before its settings are read, so they reflect the loaded configuration.
        configManager.execute();
        Settings2 settings = configManager.getSettings();
        // Outside debug mode this driver check alone decides whether sync starts.
        boolean enabled = DatabaseAccess.checker.isKnown(settings.getDriver());
        // In debug mode a passed check is followed by the settings flag.
        if (debug) {
            if (!enabled) {
                return;
            }
            enabled = settings.isSyncEnabled();
        }
        if (enabled) {
            running.set(false);
            // The interval serves as both first delay and period: with 20 the first tick comes
            // after 20 and each later one 20 apart.
            host.scheduleRepeating(this, settings.getSyncInterval(), settings.getSyncInterval());
        }
    }

    /**
     * Removes one occurrence, so a target added twice stays until removed twice; false when
     * absent.
     */
    public final boolean removeListener(PermissionTarget permissionTarget) {
        return listeners.remove(permissionTarget);
    }

    @Override
    public final void run() {
        if (Connection2.isClosing()) {
            return;
        }
        // A tick that finds the flag already set does nothing and is not retried.
        if (running.compareAndSet(false, true)) {
            try {
                if (scheduler == null) {
                    Comparisons.fail();
                }
                scheduler.submit(new ListenerCallback(this));
            }
            finally {
                // Cleared in finally so a failed submit does not block every later tick.
                running.set(false);
            }
        }
    }

    public AsyncTaskRunner(ByteWriter byteWriter) {
        super(byteWriter);
    }

    public static final long getPendingTime(AsyncTaskRunner asyncTaskRunner) {
        return asyncTaskRunner.pendingTime;
    }

    public static final void setPendingTime(AsyncTaskRunner asyncTaskRunner, long pendingTime) {
        asyncTaskRunner.pendingTime = pendingTime;
    }

    /**
     * Returns the field itself, so changes through it reach this runner's listeners.
     */
    public static final CopyOnWriteArrayList getListeners(AsyncTaskRunner asyncTaskRunner) {
        return asyncTaskRunner.listeners;
    }

    public static final char getZeroWidthChar() {
        return zeroWidthChar;
    }

    public static final String getZeroWidthString() {
        return zeroWidthString;
    }

    static {
        while (!AsyncTaskRunner.class.getName().startsWith("welsara.")) {
        }
        logger = new Labels(null);
        zeroWidthChar = (char)65279;
        zeroWidthString = String.valueOf(zeroWidthChar);
        emptyStrings = new String[0];
    }
}
