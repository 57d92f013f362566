// Stand-in for a Bukkit server (a test and start host, never shipped): it loads the plug-in jars of <folder>/plugins through
// their plugin.yml and runs them with a main thread, a scheduler, events, players, a services manager, and the stand-ins of
// the plug-ins AuthMe and Vault when asked for, driven by console lines.
package welsara.stub;

import fr.xephi.authme.events.LoginEvent;
import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.*;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class StubBukkit implements Server, PluginManager, ServicesManager {
    private final File dir;
    private final Logger logger = logger("Server");
    final StubBukkitScheduler scheduler = new StubBukkitScheduler(logger);
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final List<StubBukkitPlayer> players = new CopyOnWriteArrayList<>();
    private final StubVault vault;
    private final boolean authMe;
    private final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public void sendMessage(String message) { out(strip(message)); }
        @Override public boolean hasPermission(String permission) { return true; }
    };

    /** With authMe or vault, the server has the stand-in of that plug-in (AuthMe's login event, Vault's groups). */
    public StubBukkit(File dir, boolean authMe, boolean vault) {
        this.dir = dir;
        this.authMe = authMe;
        this.vault = vault ? new StubVault(this) : null;
        if (authMe) plugins.put("AuthMe", () -> "AuthMe");
        if (vault) {
            plugins.put("Vault", () -> "Vault");
            services.put(Permission.class, this.vault);
        }
    }

    public static StubBukkit start(File dir, boolean authMe, boolean vault) throws Exception {
        StubBukkit server = new StubBukkit(dir, authMe, vault);
        Bukkit.setServer(server);
        server.load();
        server.scheduler.onMain(() -> server.plugins.values().forEach(p -> server.enable(p, true)));
        server.scheduler.awaitTick(); // as a server runs its first tick before players can join
        return server;
    }

    /** Arguments: the server's folder (default .), and authme or vault for those plug-ins' stand-ins. */
    public static void main(String[] args) throws Exception {
        List<String> words = new ArrayList<>(List.of(args));
        boolean authMe = words.removeIf("authme"::equalsIgnoreCase);
        boolean vault = words.removeIf("vault"::equalsIgnoreCase);
        StubBukkit server = start(new File(words.isEmpty() ? "." : words.get(0)), authMe, vault);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) { }
        server.stop();
        System.exit(0);
    }

    /** Creates the main class of each jar in plugins/ that has a plugin.yml. */
    private void load() throws Exception {
        File folder = new File(dir, "plugins");
        File[] jars = folder.listFiles((d, n) -> n.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            PluginDescriptionFile description;
            try (JarFile j = new JarFile(jar)) {
                if (j.getJarEntry("plugin.yml") == null) continue;
                description = new PluginDescriptionFile(j.getInputStream(j.getJarEntry("plugin.yml")));
            }
            Loader loader = new Loader(jar.toURI().toURL());
            // A jar whose main class fails to load or construct throws out of start and stops the
            // whole server here, while Bukkit logs that plug-in's error and loads the rest.
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(folder, description.getName()), logger(description.getName()));
            plugins.put(description.getName(), plugin);
        }
    }

    /** The class loader of a plug-in jar. */
    public static final class Loader extends URLClassLoader {
        /**
         * Each jar's loader delegates only to the stub's own loader, so one plug-in cannot see
         * another's classes, unlike Bukkit's plug-in class loaders, which look classes up across
         * the loaded plug-ins.
         */
        Loader(URL jar) { super(new URL[] {jar}, StubBukkit.class.getClassLoader()); }

        /** Whether the class of that name was loaded through this loader yet. */
        public boolean isLoaded(String name) { return findLoadedClass(name) != null; }
    }

    private void enable(Plugin p, boolean on) {
        if (!(p instanceof JavaPlugin plugin)) return;
        plugin.getLogger().info((on ? "Enabling " : "Disabling ") + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            plugin.setEnabled(on);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error occurred while " + (on ? "enabling " : "disabling ") + plugin.getName(), t);
        }
        if (!on) {
            HandlerList.unregisterAll(plugin);
            scheduler.cancelTasks(plugin);
        }
    }

    /** Runs one input line on the main thread; returns false for {@code end}. */
    public boolean handle(String line) {
        String[] w = line.trim().split(" ", 3);
        if (w[0].equals("end")) return false;
        if (!w[0].isEmpty()) scheduler.onMain(() -> run(w));
        return true;
    }

    private void run(String[] w) {
        boolean mine = List.of("join", "group").contains(w[0]) ? w.length == 3 : List.of("quit", "authme").contains(w[0]) && w.length >= 2;
        StubBukkitPlayer p = mine ? player(w[1]) : null;
        if (!mine) {
            out("Unknown command"); // the plug-in has no commands on Bukkit
        } else if (w[0].equals("join")) {
            join(w[1], w[2]);
        } else if (w[0].equals("group")) {
            if (vault == null) out("Vault is off");
            else out(w[1] + " is in the Vault groups " + vault.add(w[1], w[2]));
        } else if (p == null) {
            out("No player " + w[1]);
        } else if (w[0].equals("quit")) {
            remove(p);
            out(p.getName() + " left");
        } else if (!authMe) {
            out("AuthMe is off");
        } else {
            fire(new LoginEvent(p));
            out(p.getName() + " logged in through AuthMe");
        }
    }

    private void join(String name, String ip) {
        // A second join under an online name, in any case, turns the new connection away here,
        // whereas Bukkit kicks the player already online and lets the new one in.
        if (player(name) != null) {
            out("[" + name + " kicked] already connected");
            return;
        }
        StubBukkitPlayer p;
        try {
            p = new StubBukkitPlayer(this, name, new InetSocketAddress(InetAddress.getByName(ip), 25565));
        } catch (IOException e) {
            out("Not an address: " + ip);
            return;
        }
        players.add(p);
        // Only PlayerJoinEvent is fired, while Bukkit fires its login events before this one.
        fire(new PlayerJoinEvent(p));
        out(name + " joined");
    }

    /** Takes the player off the server, on the main thread: PlayerQuitEvent while it is still online. */
    void remove(StubBukkitPlayer p) {
        if (!players.contains(p)) return;
        fire(new PlayerQuitEvent(p));
        players.remove(p);
    }

    /** Calls the registered handlers of the event, in priority order. */
    private void fire(Event event) {
        for (HandlerList.Registration r : HandlerList.getRegistered()) {
            if (!r.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable t = e instanceof InvocationTargetException i ? i.getCause() : e;
                logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + r.plugin().getName(), t);
            }
        }
    }

    StubBukkitPlayer player(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Disables the plug-ins, last loaded first, and stops the scheduler. */
    public void stop() {
        List<Plugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        scheduler.onMain(() -> list.forEach(p -> enable(p, false)));
        scheduler.shutdown();
    }

    @Override public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override public void registerEvents(Listener listener, Plugin plugin) { HandlerList.register(listener, plugin); }

    @Override public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }

    /**
     * A snapshot copy, where Bukkit returns an unmodifiable view of the live list.
     */
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players); }

    @Override public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player p : players) if (p.getUniqueId().equals(id)) return p;
        return new OfflinePlayer() {
            @Override public String getName() { return null; } // never seen here
            @Override public UUID getUniqueId() { return id; }
        };
    }

    @Override public List<World> getWorlds() { return List.of(() -> "world"); }
    @Override public ServicesManager getServicesManager() { return this; }
    @Override public PluginManager getPluginManager() { return this; }
    @Override public StubBukkitScheduler getScheduler() { return scheduler; }
    @Override public CommandSender getConsoleSender() { return console; }

    static void out(String s) { System.out.println(s); }

    static String strip(String s) { return s.replaceAll("§.", ""); }

    /** A logger that prints [LEVEL] [name] message. */
    static Logger logger(String name) {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Logger l = Logger.getLogger(name);
        l.setUseParentHandlers(false);
        ConsoleHandler h = new ConsoleHandler();
        h.setFormatter(new SimpleFormatter());
        l.addHandler(h);
        return l;
    }
}
