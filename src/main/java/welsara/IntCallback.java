package welsara;

/**
 * Callback interface that receives a single int index through onIndex.
 */
interface IntCallback {
    void onIndex(final int index);
}
