/*
 * Rewrites the targets of ARM Thumb BL instruction pairs in place, turning relative offsets into
 * absolute ones when encoding and back when decoding. The position field tracks the absolute
 * stream offset across calls, so one instance must get its buffers in stream order.
 */
package welsara;

final class ThumbBranchFilter implements Filter {

    private final transient boolean encoding;

    private transient int position;

    private static final transient String key
            = "j3Arpc";

    public ThumbBranchFilter(boolean encoding, int position) {
        this.encoding = encoding;
        // Thumb reads the program counter 4 bytes past the instruction, so the base includes that
        // offset.
        this.position = position + 4;
    }

    @Override public
    final int filter(byte[] buf, int off, int len) {

        int pc, i, d;

        // Stops 4 bytes before the end: for off 0 and len 10, i runs 0 to 6, and any partial pair
        // is left for the next call through the returned count.
        for (i = off, pc = off + len - 4; i <= pc; i += 2) {

            // Matches a little-endian halfword pair whose high bytes begin with the bits 11110 and
            // then 11111.
            if ((buf[i + 1] & 0xf8) != 0xf0
                    || (buf[i + 3] & 0xf8) != 0xf8) {
                continue;
            }

            // Rebuilds the 22-bit halfword offset, taking 11 bits from each halfword.
            d = (buf[i + 1] & 0x7) << 19
                    | (buf[i    ] & 0xff) << 11
                    | (buf[i + 3] & 0x7) << 8
                    | (buf[i + 2] & 0xff    );

            // Shifts to a byte offset, then adds or subtracts this instruction's absolute address.
            d = encoding
                    ? (d << 1) + (position + (i - off))
                    : (d << 1) - (position + (i - off));

            // Converts back to halfwords; the masks and byte casts below keep only the low 22
            // bits.
            d >>>= 1;

            buf[i + 1] = (byte) (0xf0 | ((d >>> 19) & 0x7));
            buf[i    ] = (byte)  (d >>> 11);
            buf[i + 3] = (byte) (0xf8 | ((d >>> 8 ) & 0x7));
            buf[i + 2] = (byte)  d;

            // Together with the loop step, this skips the whole 4-byte pair just rewritten.
            i += 2;
        }

        position += i - off;

        return i - off;
    }

}
