/*
 * Answers online-player queries for a host that must be a Clock, reading the server's online
 * players on every call instead of keeping its own copy. getPlayers wraps each online player in
 * the host's CommandSender2 through getOrCreateSender. A static tracking flag, switched on when
 * the class loads, is read and set through the static accessors.
 */
package welsara;

import java.util.Collection;

import org.bukkit.entity.Player;

@Variant(0)
class OnlinePlayerProvider
extends Handler {
    private static transient boolean enabled;
    protected static transient String tag = "180554";

    @Override
    public int getOnlinePlayerCount() {
        // The cast throws ClassCastException if the host is not a Clock.
        return ((Clock)host).getServer().getOnlinePlayers().size();
    }

    @Override
    public Object[] getOnlinePlayersArray() {
        return ((Clock)host).getServer().getOnlinePlayers().toArray();
    }

    @Override
    public CommandSender2[] getPlayers() {
        int state = Clock.getState();
        Collection collection = ((Clock)host).getServer().getOnlinePlayers();
        int size;
        if (state != 0) {
            if (collection.isEmpty()) {
                return CommandSender2.EMPTY;
            }
            // With three players online the array has three slots, filled in the collection's
            // iteration order.
            size = collection.size();
        } else {
            size = collection.isEmpty() ? 1 : 0;
        }
        CommandSender2[] senders = new CommandSender2[size];
        int index = 0;
        for (Player player : (Collection<Player>)collection) {
            if (state == 0) {
                return senders;
            }
            senders[index++] = host.getOrCreateSender(player);
        }
        return senders;
    }

    /**
     * Nothing to prepare, since every query goes to the server directly.
     */
    @Override
    public void execute() {
    }

    public OnlinePlayerProvider(ByteWriter host) {
        super(host);
    }

    public static final void setTrackingEnabled(boolean enabled) {
        OnlinePlayerProvider.enabled = enabled;
    }

    public static final boolean isTrackingEnabled() {
        return enabled;
    }

    /**
     * Always the inverse of isTrackingEnabled().
     */
    public static final boolean isTrackingDisabled() {
        if (!OnlinePlayerProvider.isTrackingEnabled()) {
            return true;
        }
        return false;
    }

    static {
        // Loading the class turns the flag on, so isTrackingDisabled() reads false until setTrackingEnabled(false)
        // is called.
        if (!OnlinePlayerProvider.isTrackingEnabled()) {
            OnlinePlayerProvider.setTrackingEnabled(true);
        }
        while (OnlinePlayerProvider.class.getName().length() != 11 && (OnlinePlayerProvider.class.getModifiers() & 4096) != 0 && (OnlinePlayerProvider.class.getModifiers() & 1) == 0) {
        }
    }
}
