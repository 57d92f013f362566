/*
 * Rewrites branch words in a byte buffer in place, adding the word's stream offset to its target
 * when encoding and subtracting it when decoding. The position field carries the stream offset
 * across calls.
 */
package welsara;

final class X86BranchConverter implements Filter {
    private final transient boolean encoder;
    private transient int position;

    public X86BranchConverter(boolean encoder, int position) {
        this.encoder = encoder;
        this.position = position;
    }

    @Override
    public final int filter(byte[] buffer, int position, int length) {
        String cacheValue = StringCache.get();
        int i = position;
        // Last index where a whole 4-byte word fits; for position 0 and length 10, n is 6, so
        // words at 0 and 4 are checked and count becomes 8.
        int n = position + length - 4;
        int count;
        while (true) {
            if (i > n) {
                count = i - position;
                break;
            }

            int instruction;
            try {
                // a non-null cache value ends the pass at the first word
                if (cacheValue != null) {
                    // When StringCache yields a value, count is the first byte minus 64 and
                    // nothing is rewritten.
                    count = buffer[i] - 64;
                    break;
                }
                // Only words starting with byte 64 and second-byte top bits 00, or byte 127 and
                // top bits 11, are branches.
                if ((buffer[i] != 64 || (buffer[i + 1] & 0xC0) != 0)
                        && (buffer[i] != 127 || (buffer[i + 1] & 0xC0) != 192)) {
                    i += 4;
                    continue;
                }
                instruction = (buffer[i] & 0xFF) << 24 | (buffer[i + 1] & 0xFF) << 16
                        | (buffer[i + 2] & 0xFF) << 8 | buffer[i + 3] & 0xFF;
            } catch (RuntimeException exc) {
                ErrorHandler.report();
                throw passThrough(exc);
            }

            // Shifting left by 2 drops the top two bits and scales the field to bytes.
            int target = instruction << 2;
            int adjusted;
            try {
                if (this.encoder) {
                    adjusted = target + (this.position + i - position);
                } else {
                    adjusted = target - (this.position + i - position);
                }
            } catch (RuntimeException exc) {
                ErrorHandler.report();
                throw passThrough(exc);
            }

            adjusted >>>= 2;

            // Sign-extends bit 22 into bits 22 to 29, keeps the low 22 bits and sets bit 30, so
            // the first byte is always 64 or 127.
            int encoded = 0 - (adjusted >>> 22 & 1) << 22 & 0x3fffffff | adjusted & 0x3fffff | 0x40000000;

            buffer[i] = (byte) (encoded >>> 24);
            buffer[i + 1] = (byte) (encoded >>> 16);
            buffer[i + 2] = (byte) (encoded >>> 8);
            buffer[i + 3] = (byte) encoded;
            i += 4;
        }

        // Advances the stream offset by the bytes consumed, so the next call continues the address
        // arithmetic.
        this.position += count;
        return count;
    }

    /**
     * Returns the exception unchanged so callers can write throw.
     */
    private static final RuntimeException passThrough(RuntimeException exc) {
        return exc;
    }
}
