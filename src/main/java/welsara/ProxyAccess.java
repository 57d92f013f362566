package welsara;

import net.md_5.bungee.api.ProxyServer;

/**
 * Proxy reference facade.
 */
final class ProxyAccess {
    private static boolean enabled = true;

    /**
     * Returns the proxy server of the plugin looked up for the given context.
     *
     * @param ctx The lookup context.
     * @return The proxy server instance.
     */
    public static final ProxyServer getProxy2(ByteWriter ctx) {

        return StringDecoder2.instance.toPlugin(ctx).getProxy();

    }

    public static final boolean getEnabled() {

        return enabled;

    }

    public static final void setEnabled(boolean enabled) {

        ProxyAccess.enabled = enabled;

    }

}
