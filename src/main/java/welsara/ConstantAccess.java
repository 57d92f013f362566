package welsara;

/**
 * Static getters that return the value, version and buildNumber strings of WelsaRaVersion.
 */
final class ConstantAccess {
    public static final String getLabel() {
        return WelsaRaVersion.value;
    }

    public static final String getKey() {
        return WelsaRaVersion.version;
    }

    public static final String getValue() {
        return WelsaRaVersion.buildNumber;
    }
}
