// Stand-in for the Bukkit API (compiled with the project, never shipped): only the members that the plug-in and the Bukkit stand-in (welsara.stub.StubBukkit) use.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Ticks of 50 ms; the tasks that are not asynchronous run on the server's main thread. */
public interface BukkitScheduler {
    void runTaskLater(Plugin plugin, Runnable task, long delay);

    void runTaskAsynchronously(Plugin plugin, Runnable task);

    void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    void cancelTasks(Plugin plugin);
}
