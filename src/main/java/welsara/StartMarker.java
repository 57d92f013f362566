/*
 * Declares constant ready, initialized to true through the static initReady call.
 */
package welsara;

/**
 * Start marker.
 */
interface StartMarker {
    boolean ready = initReady();

    static boolean initReady() {
        return true;
    }

}
