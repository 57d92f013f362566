// Stand-in for the Bukkit API (compiled with the project, never shipped): only the members that the plug-in and the Bukkit stand-in (welsara.stub.StubBukkit) use.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;

/** The registered event handlers of all plug-ins, in priority order. */
public final class HandlerList {
    public record Registration(Plugin plugin, Listener listener, Method method, EventPriority priority) { }

    private static final List<Registration> registered = new CopyOnWriteArrayList<>();

    private HandlerList() { }

    /** Registers each @EventHandler method of the listener that takes one event. */
    public static synchronized void register(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                registered.add(new Registration(plugin, listener, m, h.priority()));
            }
        }
        registered.sort(Comparator.comparing(Registration::priority));
    }

    public static List<Registration> getRegistered() { return registered; }

    public static void unregisterAll(Listener listener) { registered.removeIf(r -> r.listener() == listener); }

    public static void unregisterAll(Plugin plugin) { registered.removeIf(r -> r.plugin() == plugin); }
}
