/*
 * Base for the holder of the plug-in commands. On construction it creates one instance of each
 * concrete BaseCommand in the package that declares a constructor taking ByteWriter, passing the
 * host, and indexes them by name; createCommands must finish before indexCommands runs. execute
 * dispatches a name to its command only while the static modules array is set. That array is
 * shared by all instances: the static initializer fills it when empty, and createCommands replaces
 * it with a two-slot array when CountHandle.getMode() is not 0.
 */
package welsara;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class CommandHolder
extends CountHandle {
    private final transient Collection commands;
    private final transient Map commandsByName;
    private static transient CountHandle[] modules;

    public CommandHolder(ByteWriter host) {
        super(host);
        this.commands = this.createCommands();
        this.commandsByName = new HashMap();
        this.indexCommands();
    }

    public Collection createCommands() {
        // The list comes back sorted by class name, which fixes the order in which indexCommands
        // sees the commands.
        List list = this.host.getBootstrap().createInstances(BaseCommand.class, new Class[]{ByteWriter.class}, this.host);
        if (CountHandle.getMode() != 0) {
            CommandHolder.setModules(new CountHandle[2]);
        }
        return list;
    }

    /**
     * Public and not final, so subclasses can change how a single command runs.
     */
    public void executeOn(BaseCommand subCommand, CommandSender2 sender, String ... args) {
        subCommand.execute(sender, args);
    }

    public void execute(CommandSender2 sender, String command, String ... args) {
        CountHandle[] mods = CommandHolder.getModules();
        BaseCommand subCommand = this.getCommand(command);
        if (mods != null) {
            // An unknown name is ignored without any reply.
            if (subCommand == null) {
                return;
            }
            this.executeOn(subCommand, sender, args);
        }
    }

    public final BaseCommand getCommand(String name) {
        // Names are case-sensitive keys; if two commands share a name, the later one in class-name
        // order wins, because its put overwrites the earlier one.
        return (BaseCommand)this.commandsByName.get(name);
    }

    public final Collection getCommands() {
        return this.commands;
    }

    final void indexCommands() {
        CountHandle[] mods = CommandHolder.getModules();
        if (mods != null && this.commands == null) {
            throw new IllegalStateException();
        }
        for (BaseCommand cmd : (Collection<BaseCommand>)this.commands) {
            this.commandsByName.put(cmd.getName(), cmd);
            // With no modules array, only the first command is indexed and the shared counter is
            // raised by one.
            if (mods == null) {
                int counter = CountHandle.getCounter();
                counter++;
                CountHandle.setCounter(counter);
                break;
            }
        }
    }

    public static final void setModules(CountHandle ... mods) {
        CommandHolder.modules = mods;
    }

    public static final CountHandle[] getModules() {
        return modules;
    }

    private static final IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    static {
        // Fills the shared slot at class load, so execute and indexCommands see a non-null array
        // unless setModules later clears it.
        if (CommandHolder.getModules() == null) {
            CommandHolder.setModules(new CountHandle[1]);
        }
        while (!(CommandHolder.class.getName().equals("welsara.CommandHolder") | (CommandHolder.class.getModifiers() & 1) != 0)) {
        }
    }
}
