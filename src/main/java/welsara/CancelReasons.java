package welsara;

import net.md_5.bungee.api.event.LoginEvent;

/**
 * Cancel reason applier.
 */
final class CancelReasons {
    private static String[] reasons;

    private CancelReasons() {
    }

    public CancelReasons(ConstructorMarker pluginConfig) {
        this();
    }

    public static final void setReasons(String... reasons) {

        CancelReasons.reasons = reasons;

    }

    public static final String[] getReasons() {

        return CancelReasons.reasons;

    }

    /**
     * Sets the cancel reason on a login event.
     *
     * @param obj The event.
     * @param reason The cancel reason.
     */
    public final void applyCancelReason(Object obj, CharSequence reason) {
        if (!(obj instanceof LoginEvent)) {
            return;
        }

        ((LoginEvent) obj).setCancelReason(reason.toString());
    }

}
