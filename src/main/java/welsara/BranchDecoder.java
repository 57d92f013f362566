/*
 * Converts the 26-bit displacement of matching big-endian 32-bit branch words in place, between
 * relative and absolute form: encoding adds the word's stream offset and decoding subtracts it.
 * position carries that offset across calls, so buffers must be passed in stream order.
 */
package welsara;

final class BranchDecoder implements Filter {
    private final transient boolean encoding;
    private transient int position;

    public BranchDecoder(final boolean encoding, final int position) {
        this.encoding = encoding;
        this.position = position;
    }

    @Override
    public final int filter(final byte[] data, final int start, final int length) {
        // n is the last index where a whole word still fits; with length 10, only the words at
        // start and start+4 are checked.
        final int n = start + length - 4;
        int i;
        for (i = start; i <= n; i += 4) {
            // Only 32-bit branch instructions with opcode 0x48 and low bits 01 are rewritten
            if ((data[i] & 0xFC) != 0x48 || (data[i + 3] & 3) != 1) {
                continue;
            }
            final int source = (data[i] & 3) << 24 | (data[i + 1] & 0xFF) << 16 | (data[i + 2] & 0xFF) << 8
                    | data[i + 3] & 0xFC;
            final int target;
            if (this.encoding) {
                target = source + (this.position + i - start);
            } else {
                target = source - (this.position + i - start);
            }
            // Only the low 26 bits of target are written back, and byte 3 keeps its two flag bits.
            data[i] = (byte) (0x48 | target >>> 24 & 3);
            data[i + 1] = (byte) (target >>> 16);
            data[i + 2] = (byte) (target >>> 8);
            data[i + 3] = (byte) (data[i + 3] & 3 | target);
        }
        // Up to three trailing bytes stay unprocessed and are not counted.
        final int processed = i - start;
        this.position += processed;
        return processed;
    }
}
