// Stand-in for a Bukkit server (a test and start host, never shipped): its scheduler, with the main thread ("Server thread")
// that runs the console lines, the events and the tasks that are not asynchronous; a tick is 50 ms.
package welsara.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.*;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StubBukkitScheduler implements BukkitScheduler {
    private final Logger logger;
    private volatile Thread mainThread;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> mainThread = thread(r, "Server thread"));
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r -> thread(r, "Scheduler timer"));
    private final ExecutorService async = Executors.newCachedThreadPool(r -> thread(r, "Scheduler async"));
    private final Map<Plugin, List<Future<?>>> tasks = new ConcurrentHashMap<>();

    StubBukkitScheduler(Logger logger) { this.logger = logger; }

    private static Thread thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Runs the action on the main thread and waits for it. */
    void onMain(Runnable action) {
        if (isMainThread()) {
            action.run();
            return;
        }
        try {
            main.submit(action).get();
        } catch (ExecutionException e) {
            logger.log(Level.SEVERE, "Error on the main thread", e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits until the main thread has run the tasks due by the next tick. */
    void awaitTick() throws Exception { main.schedule(() -> { }, 50L, TimeUnit.MILLISECONDS).get(); }

    boolean isMainThread() { return Thread.currentThread() == mainThread; }

    private void add(Plugin plugin, Future<?> task) {
        List<Future<?>> list = tasks.computeIfAbsent(plugin, p -> new CopyOnWriteArrayList<>());
        list.removeIf(Future::isDone);
        list.add(task);
    }

    private Runnable logged(Plugin plugin, Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                logger.log(Level.WARNING, "Plugin " + plugin.getName() + " generated an exception while executing a task", t);
            }
        };
    }

    @Override public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        add(plugin, main.schedule(logged(plugin, task), delay * 50L, TimeUnit.MILLISECONDS));
    }

    @Override public void runTaskAsynchronously(Plugin plugin, Runnable task) { add(plugin, async.submit(logged(plugin, task))); }

    @Override public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        add(plugin, timer.scheduleAtFixedRate(() -> async.execute(logged(plugin, task)), delay * 50L, Math.max(1L, period) * 50L, TimeUnit.MILLISECONDS));
    }

    @Override public void cancelTasks(Plugin plugin) {
        List<Future<?>> list = tasks.remove(plugin);
        if (list != null) list.forEach(f -> f.cancel(false));
    }

    /** Stops every task and thread. */
    void shutdown() {
        main.shutdownNow();
        timer.shutdownNow();
        async.shutdownNow();
    }
}
