/*
 * Listener module that on enable registers itself when the flag bits are zero, and on disable
 * unregisters its listeners; each disconnect removes the player's sender entry and updates the
 * peak player count.
 */
package welsara;

import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.event.EventHandler;

@Variant(1)
public final class DisconnectListener extends ModuleKind implements Listener2 {
    public DisconnectListener(ByteWriter host) {
        super(host);
    }

    @Override
    public final void enable() {
        try {
            int flag = StringDecoder2.getFlagBits();
            int platform = this.host.getPlatform();

            // With zero flag bits only platform 1 is accepted; any other platform throws
            // IllegalArgumentException, which the catch passes on unchanged.
            if(flag == 0) {
                if(platform != 1) {
                    throw new IllegalArgumentException(failMessage.toString());
                }

                this.host.registerComponent(this);
                this.host.registerListeners(this);
            }

            // When FlagHolder holds nothing, the flag is incremented and stored back, so 0 becomes
            // 1.
            if(FlagHolder.get() == null) {
                ++flag;
                StringDecoder2.setFlag(flag);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final void disable() {
        try {
            this.host.unregisterListeners(this);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @EventHandler
    public final void onPlayerDisconnect(PlayerDisconnectEvent event) {
        this.host.removeSender(event.getPlayer());
        ConfigManager config = this.host.getService(ConfigManager.class);
        // Math.max lets the peak only rise: a stored 50 with 42 online stays 50, while 51 online
        // raises it to 51.
        config.setPeakPlayers(Math.max(config.getPeakPlayers(), StringDecoder2.instance.getOnlinePlayerCount()));
    }

    private static final transient String failMessage = "Failed requirement.";

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
