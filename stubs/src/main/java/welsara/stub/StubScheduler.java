// Stand-in for the BungeeCord proxy runtime (a test and start host, never shipped).
package welsara.stub;

import java.util.Map;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StubScheduler implements TaskScheduler {
    private static final ThreadFactory DAEMON = r -> { Thread t = new Thread(r, "StubScheduler"); t.setDaemon(true); return t; };
    private final Logger logger;
    /**
     * Delayed and repeating tasks of all plug-ins share these four threads, unlike BungeeCord,
     * which gives each task a thread from its plug-in's executor.
     */
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(4, DAEMON);
    private final ExecutorService async = Executors.newCachedThreadPool(DAEMON);
    private final Map<Plugin, ExecutorService> services = new ConcurrentHashMap<>();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public StubScheduler(Logger logger) { this.logger = logger; }

    private final class Task implements ScheduledTask, Runnable {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable task;
        final boolean repeating;
        volatile Future<?> future;

        Task(Plugin owner, Runnable task, boolean repeating) { this.owner = owner; this.task = task; this.repeating = repeating; }

        @Override public void run() {
            try { task.run(); } catch (Throwable t) {
                logger.log(Level.WARNING, "Task " + id + " of " + owner.getDescription().getName() + " threw", t);
            } finally { if (!repeating) tasks.remove(id); }
        }
        @Override public int getId() { return id; }
        @Override public Plugin getOwner() { return owner; }
        @Override public Runnable getTask() { return task; }
        @Override public void cancel() { StubScheduler.this.cancel(id); }
    }

    private Task add(Task t, Submitter f) { tasks.put(t.id, t); t.future = f.submit(t); return t; }
    private interface Submitter { Future<?> submit(Task t); }

    @Override public ScheduledTask runAsync(Plugin owner, Runnable task) { return add(new Task(owner, task, false), async::submit); }
    @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        return add(new Task(owner, task, false), t -> timer.schedule(t, delay, unit));
    }
    @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
        // Runs at a fixed rate, whereas BungeeCord sleeps for the period after each run, so timing
        // differs when a run takes long.
        return add(new Task(owner, task, true), t -> timer.scheduleAtFixedRate(t, delay, period, unit));
    }
    @Override public void cancel(int id) {
        Task t = tasks.remove(id);
        if (t != null && t.future != null) t.future.cancel(false);
    }
    @Override public void cancel(ScheduledTask task) { cancel(task.getId()); }
    @Override public int cancel(Plugin owner) {
        int n = 0;
        for (Task t : tasks.values()) if (t.owner == owner) { cancel(t.id); n++; }
        ExecutorService s = services.remove(owner);
        if (s != null) s.shutdownNow();
        return n;
    }
    @Override public Unsafe unsafe() { return owner -> services.computeIfAbsent(owner, o -> Executors.newCachedThreadPool(DAEMON)); }

    /** Stops every task and thread. */
    public void shutdown() {
        tasks.keySet().forEach(this::cancel);
        services.values().forEach(ExecutorService::shutdownNow);
        timer.shutdownNow();
        async.shutdownNow();
    }
}
