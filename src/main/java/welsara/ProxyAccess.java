package welsara;

import net.md_5.bungee.api.ProxyServer;

/**
 * Proxy reference facade.
 */
final class ProxyAccess {
    private static boolean enabled = true;

    /**
     * Returns the proxy server of the plugin looked up for the given host.
     *
     * @param host The plug-in host.
     * @return The proxy server instance.
     */
    public static final ProxyServer getProxy(ByteWriter host) {

        return StringDecoder2.instance.toPlugin(host).getProxy();

    }

    public static final boolean getEnabled() {

        return enabled;

    }

    public static final void setEnabled(boolean enabled) {

        ProxyAccess.enabled = enabled;

    }

}
