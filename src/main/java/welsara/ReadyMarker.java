package welsara;

/**
 * Ready marker.
 */
interface ReadyMarker {
    boolean ready = initReady();

    static boolean initReady() {
        boolean ready = true;
        return ready;
    }

}
