// Stand-in for the BungeeCord proxy runtime (a test and start host, never shipped).
package welsara.stub;

import com.google.common.net.InetAddresses;
import java.io.*;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.logging.*;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StubProxy extends ProxyServer {
    private final File dir;
    private final Logger logger = makeLogger();
    private final PluginManager pluginManager = new PluginManager(this);
    private final StubScheduler scheduler = new StubScheduler(logger);
    private final StubConsole console = new StubConsole();
    private final List<StubPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<String, ServerInfo> servers = new ConcurrentSkipListMap<>();
    private final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Only the listed ProxyConfig calls are answered, with fixed values such as online mode, no
     * player limit and a 5000 ms connect timeout. Every other method throws, where BungeeCord
     * reads them from its config file.
     */
    private final ProxyConfig config = (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(),
            new Class<?>[] {ProxyConfig.class}, (p, m, a) -> switch (m.getName()) {
                case "isOnlineMode" -> true;
                case "getPlayerLimit" -> -1;
                case "isLogCommands" -> false;
                case "getServerConnectTimeout" -> 5000;
                case "getDisabledCommands" -> List.of();
                case "getServers" -> servers;
                case "toString" -> "StubProxyConfig";
                case "hashCode" -> System.identityHashCode(p);
                case "equals" -> p == a[0];
                default -> throw no();
            });

    public StubProxy(File dir) { this.dir = dir; }

    public static StubProxy start(File dir) {
        StubProxy proxy = new StubProxy(dir);
        ProxyServer.setInstance(proxy);
        proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        return proxy;
    }

    public static void main(String[] args) throws IOException {
        StubProxy proxy = start(new File(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && proxy.handle(line); line = in.readLine()) { }
        proxy.stop();
        System.exit(0);
    }

    /** Runs one input line; returns false for {@code end}. */
    public boolean handle(String line) {
        String[] w = line.trim().split(" ", 3);
        if (w[0].equals("end")) return false;
        if (w[0].isEmpty()) return true;
        boolean mine = w[0].equals("quit") ? w.length >= 2
                : w.length == 3 && List.of("join", "chat", "perm", "connect").contains(w[0]);
        try {
            if (!mine) {
                if (!pluginManager.dispatchCommand(console, line.trim())) out("Unknown command");
            } else if (w[0].equals("join")) {
                join(w[1], w[2]);
            } else {
                StubPlayer p = (StubPlayer) getPlayer(w[1]);
                if (p == null) out("No player " + w[1]);
                else if (w[0].equals("chat")) chat(p, w[2]);
                else if (w[0].equals("perm")) p.setPermission(w[2], true);
                else if (w[0].equals("connect")) connect(p, getServerInfo(w[2]), ServerConnectEvent.Reason.COMMAND);
                else remove(p);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error handling line: " + line, e);
        }
        return true;
    }

    private void join(String name, String ip) throws InterruptedException {
        if (getPlayer(name) != null) { out("[" + name + " kicked] already connected"); return; }
        StubPlayer p = new StubPlayer(this, name, new InetSocketAddress(InetAddresses.forString(ip), 25565));
        // No PreLoginEvent is fired before LoginEvent, unlike BungeeCord. The login is refused
        // once fire's 10 s wait runs out.
        LoginEvent login = fire(cb -> new LoginEvent(p.getPendingConnection(), cb));
        if (login == null || login.isCancelled()) {
            out("[" + name + " kicked] " + (login == null ? "login timed out" : text(login.getReason())));
            return;
        }
        if (p.gone.get()) return; // a plug-in disconnected it during login
        players.add(p);
        // After this the player joins no backend server, unlike BungeeCord, which connects it to
        // the event's target. Its server stays null until a connect line.
        if (this.<PostLoginEvent>fire(cb -> new PostLoginEvent(p, null, cb)) == null) logger.warning("PostLoginEvent timed out for " + name);
        out(name + " joined");
    }

    /** Fires an async event and waits (up to 10 s) until every intent is complete; null on timeout. */
    private <T extends AsyncEvent<T>> T fire(Function<Callback<T>, T> make) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        T event = pluginManager.callEvent(make.apply((result, error) -> done.countDown()));
        return done.await(10, TimeUnit.SECONDS) ? event : null;
    }

    private void chat(StubPlayer p, String text) {
        ChatEvent e = pluginManager.callEvent(new ChatEvent(p, p.getServer(), text));
        if (e.isCancelled()) return;
        String m = e.getMessage();
        if (!m.startsWith("/")) out("<" + p.getName() + "> " + m);
        else if (!pluginManager.dispatchCommand(p, m.substring(1))) out("Unknown command");
    }

    boolean connect(StubPlayer p, ServerInfo target, ServerConnectEvent.Reason reason) {
        ServerConnectRequest req = ServerConnectRequest.builder().target(target).reason(reason).build();
        ServerConnectEvent e = pluginManager.callEvent(new ServerConnectEvent(p, target, reason, req));
        if (e.isCancelled()) return false;
        // The switch happens at once, and the ServerConnectedEvent and ServerSwitchEvent that
        // BungeeCord fires after a backend connection are never fired.
        p.server = e.getTarget();
        out(p.getName() + " connected to " + e.getTarget().getName());
        return true;
    }

    /** Takes a player off the proxy, firing PlayerDisconnectEvent once if it was online. */
    void remove(StubPlayer p) {
        if (p.gone.getAndSet(true) || !players.contains(p)) return;
        pluginManager.callEvent(new PlayerDisconnectEvent(p));
        players.remove(p);
    }

    /**
     * Players stay listed and the JVM keeps running. BungeeCord's stop also kicks every player and
     * exits.
     */
    @Override public void stop() {
        if (stopped.getAndSet(true)) return;
        List<Plugin> list = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(list);
        for (Plugin pl : list) {
            try { pl.onDisable(); } catch (Throwable t) {
                logger.log(Level.SEVERE, "Exception disabling plugin " + pl.getDescription().getName(), t);
            }
            pluginManager.unregisterListeners(pl);
            pluginManager.unregisterCommands(pl);
            scheduler.cancel(pl);
        }
        scheduler.shutdown();
    }

    @Override public void stop(String reason) {
        for (StubPlayer p : players) p.disconnect(reason);
        stop();
    }

    static void out(String s) { System.out.println(s); }
    static String text(BaseComponent... c) { return c == null ? "" : ChatColor.stripColor(BaseComponent.toLegacyText(c)); }
    static UnsupportedOperationException no() { return new UnsupportedOperationException("not in StubProxy"); }

    private static Logger makeLogger() {
        Logger l = Logger.getAnonymousLogger();
        l.setUseParentHandlers(false);
        l.addHandler(new Handler() {
            private final java.util.logging.Formatter f = new SimpleFormatter();
            @Override public void publish(LogRecord r) {
                StringWriter sw = new StringWriter();
                sw.write("[" + r.getLevel() + "] " + f.formatMessage(r));
                if (r.getThrown() != null) { sw.write(System.lineSeparator()); r.getThrown().printStackTrace(new PrintWriter(sw)); }
                out(sw.toString().stripTrailing());
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        return l;
    }

    @Override public String getName() { return "StubProxy"; }
    @Override public String getVersion() { return "stub-1.21-R0.4"; }
    /**
     * Returns the key followed by its arguments, not a message looked up in a translation bundle.
     */
    @Override public String getTranslation(String key, Object... args) {
        StringBuilder sb = new StringBuilder(key);
        if (args != null) for (Object a : args) sb.append(' ').append(a);
        return sb.toString();
    }
    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return Collections.unmodifiableList(new ArrayList<>(players)); }
    @Override public ProxiedPlayer getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
    @Override public ProxiedPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }
    @Override public Collection<ProxiedPlayer> matchPlayer(String part) {
        ProxiedPlayer exact = getPlayer(part);
        if (exact != null) return List.of(exact);
        return players.stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).startsWith(part.toLowerCase(Locale.ROOT)))
                .map(p -> (ProxiedPlayer) p).toList();
    }
    @Override public int getOnlineCount() { return players.size(); }
    @Override public Map<String, ServerInfo> getServers() { return servers; }
    /**
     * Any name yields a server, created and stored on first use, where BungeeCord returns null for
     * a server it does not know.
     */
    @Override public ServerInfo getServerInfo(String name) { return servers.computeIfAbsent(name, n -> new StubServer(this, n, null)); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        return new StubServer(this, name, address);
    }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        return new StubServer(this, name, address instanceof InetSocketAddress i ? i : null);
    }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public File getPluginsFolder() { return new File(dir, "plugins"); }
    @Override public TaskScheduler getScheduler() { return scheduler; }
    @Override public CommandSender getConsole() { return console; }
    @Override public ProxyConfig getConfig() { return config; }
    @Override public ReconnectHandler getReconnectHandler() { return null; }
    @Override public void setReconnectHandler(ReconnectHandler handler) { }
    @Override public void broadcast(String message) { out("[broadcast] " + ChatColor.stripColor(message)); }
    @Override public void broadcast(BaseComponent... message) { out("[broadcast] " + text(message)); }
    @Override public void broadcast(BaseComponent message) { out("[broadcast] " + text(message)); }
    @Override public Collection<String> getDisabledCommands() { return List.of(); }
    @Override public Collection<String> getChannels() { return List.of(); }
    @Override public void registerChannel(String channel) { } // no plug-in messaging in the stand-in
    @Override public void unregisterChannel(String channel) { }

    // Not needed by plug-ins under test.
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw no(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw no(); }
    @Override public String getGameVersion() { throw no(); }
    @Override public int getProtocolVersion() { throw no(); }
    @Override public Title createTitle() { throw no(); }
    @Override public ProxyServer.Unsafe unsafe() { throw no(); }
}
