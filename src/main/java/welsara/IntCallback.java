package welsara;

interface IntCallback {
    void onIndex(final int p0);
}
