package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.event.EventHandler;

@Priority(
        priority = 1
)
public final class DisconnectListener extends ModuleKind implements Listener2 {
    public DisconnectListener(ByteWriter host) {
        super(host);
    }

    @Override
    public final void enable() {
        try {
            ByteWriter host = this.host;
            Object[] arguments = ReflectArgs.pack(new EventSubscriber[]{(EventSubscriber) this});
            Method method = ByteWriter.class.getDeclaredMethod("", EventSubscriber[].class);
            try {
                method.invoke(host, arguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final void disable() {
        try {
            int flag = StringDecoder2.getCode();
            int status = this.host.getStatus();

            if(flag == 0) {
                if(status != 1) {
                    throw new IllegalArgumentException(failMessage.toString());
                }

                ByteWriter host = this.host;
                Object[] arguments = ReflectArgs.pack((Toggleable) this);
                Method method = ByteWriter.class.getDeclaredMethod("", Toggleable.class);
                try {
                    method.invoke(host, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                ByteWriter sameHost = this.host;
                Object[] subscriberArguments = ReflectArgs.pack(new EventSubscriber[]{(EventSubscriber) this});
                Method subscriberMethod = ByteWriter.class.getDeclaredMethod("", EventSubscriber[].class);
                try {
                    subscriberMethod.invoke(sameHost, subscriberArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if(FlagHolder.get() == null) {
                ++flag;
                StringDecoder2.setFlag(flag);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @EventHandler
    public final void onPlayerDisconnect(PlayerDisconnectEvent event) {
        this.host.handleDisconnect(event.getPlayer());
        ConfigManager config = (ConfigManager)this.host.getService(ConfigManager.class);
        config.setLevel(Math.max(config.getLevel(), StringDecoder2.probe.getCode()));
    }

    private static final transient String failMessage = "Failed requirement.";

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
