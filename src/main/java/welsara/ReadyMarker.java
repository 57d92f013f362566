/*
 * Interface constant ready, set to true by initReady when the interface initializes.
 */
package welsara;

/**
 * Ready marker.
 */
interface ReadyMarker {
    boolean ready = initReady();

    static boolean initReady() {
        return true;
    }

}
