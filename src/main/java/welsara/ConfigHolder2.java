/*
 * Instance accessors forward the enabled flag and the ByteWriter handler to static state in
 * PluginHolder, so every instance reads and writes the same shared values. A static Formatter
 * array is also held, set through setValues and read through values.
 */
package welsara;

final class ConfigHolder2 {
    private static transient Formatter[] values;

    static {
        if (values() != null) {
            setValues(new Formatter[5]);
        }
    }

    public final boolean isEnabled() {
        return PluginHolder.isInitialized();
    }

    public final void setEnabled(final boolean enabled) {
        PluginHolder.setInitialized(enabled);
    }

    public final ByteWriter getHandler() {
        return PluginHolder.getInstance();
    }

    public final void setHandler(final ByteWriter handler) {
        PluginHolder.setInstance(handler);
    }

    private ConfigHolder2() {
    }

    /**
     * The marker argument is ignored; construction goes through the private no-argument
     * constructor.
     */
    public ConfigHolder2(final ConstructorMarker marker) {
        this();
    }

    public static final void setValues(final Formatter... values) {
        ConfigHolder2.values = values;
    }

    public static final Formatter[] values() {
        return values;
    }
}
