/*
 * Proxy-side command holder that registers its commands with the BungeeCord plugin manager, each
 * wrapped in a CommandWrapper bound to the host. The host must be the proxy's Plugin, because
 * execute casts it. A static flag, set true by the static initializer, decides how many commands
 * get registered.
 */
package welsara;

import java.util.Iterator;

import net.md_5.bungee.api.plugin.Plugin;

@Variant(value = 1)
abstract class CommandRegistrar
extends CommandHolder {
    private static transient boolean initialized;
    protected static transient String label = "";

    public CommandRegistrar(ByteWriter host) {
        super(host);
    }

    @Override
    public void execute() {
        boolean initialized = CommandRegistrar.isInitialized();
        // Throws ClassCastException when the host is not a BungeeCord Plugin, such as the Bukkit
        // host.
        Plugin parent = (Plugin)this.host;
        Iterator iterator = this.getCommands().iterator();
        // registers every command while initialized, otherwise only the first one
        do {
            if (!iterator.hasNext()) {
                return;
            }
            BaseCommand subCommand = (BaseCommand)iterator.next();
            // One new wrapper per command; the proxy calls the wrapper, which checks the
            // permission and moves the work off its thread.
            parent.getProxy().getPluginManager().registerCommand(parent, new CommandWrapper(subCommand, this.host));
        } while (initialized);
    }

    public static final void setInitialized(boolean initialized) {
        CommandRegistrar.initialized = initialized;
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    public static final boolean isNotInitialized() {
        if (!CommandRegistrar.isInitialized()) {
            return true;
        }
        return false;
    }

    private static final ClassCastException passThrough(ClassCastException e) {
        return e;
    }

    static {
        // Runs once at class load, so isInitialized is true unless setInitialized(false) is called
        // later.
        if (!CommandRegistrar.isInitialized()) {
            CommandRegistrar.setInitialized(true);
        }
    }
}
