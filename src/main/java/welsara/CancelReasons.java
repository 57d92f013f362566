package welsara;

import net.md_5.bungee.api.event.LoginEvent;

/**
 * Cancel reason applier.
 */
final class CancelReasons {
    private static String[] reasons;

    private CancelReasons() {
    }

    public CancelReasons(ConstructorMarker marker) {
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
     * @param event The event.
     * @param reason The cancel reason.
     */
    public final void applyCancelReason(Object event, CharSequence reason) {
        if (!(event instanceof LoginEvent)) {
            return;
        }

        ((LoginEvent) event).setCancelReason(reason.toString());
    }

}
