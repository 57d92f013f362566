package welsara;

/**
 * Start marker.
 */
interface StartMarker {
    boolean ready = initReady();

    static boolean initReady() {
        boolean ready = true;
        return ready;
    }

}
