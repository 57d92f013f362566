package welsara;

final class WelsaRaVersion {
    protected static transient String version = "2.3.8";
    protected static transient String prefixedVersion = "__2.3.8";
    protected static transient String qualifier = "";
    protected static transient String build = "261";
    protected static transient String emptyString = "";

    static {
        // Fall back to the prefixed constant when the two version strings disagree
        if (!new StringBuilder().append("__").append("2.3.8").toString().equals("__2.3.8")) {
            version = "__2.3.8".substring(2);
        }
    }
}
