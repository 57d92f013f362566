package welsara;

/**
 * In-place byte-range filter; BranchDecoder returns the number of bytes it processed.
 */
interface Filter {
    int filter(final byte[] p0, final int p1, final int p2);
}
