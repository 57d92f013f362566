/*
 * Range decoder over an in-memory buffer of compressed bytes. readFrom reads a header made of a
 * zero byte and a 4-byte initial code, then loads the remaining bytes into the buffer's tail.
 * prepareRange pulls one byte into code whenever range's top byte is zero. isFinished reports true
 * once every byte has been consumed and code is zero.
 */
package welsara;

import java.io.DataInputStream;
import java.io.IOException;

final class RangeDecoder2 extends RangeDecoder {
    private final transient byte[] buffer;
    private transient int position;

    public RangeDecoder2(final int n) {
        // The five header bytes are not stored, so n below 5 gives a negative size and the
        // allocation throws.
        this.buffer = new byte[n - 5];
        // Starting at the end marks the buffer as empty until readFrom fills it.
        this.position = this.buffer.length;
    }

    public final void readFrom(final DataInputStream dataInputStream, int n) throws IOException {
        if (n < 5) {
            throw new EndOfStream();
        }
        if (dataInputStream.readUnsignedByte() != 0) {
            throw new EndOfStream();
        }
        this.code = dataInputStream.readInt();
        // range starts with all 32 bits set.
        this.range = -1;
        n -= 5;
        // Input is placed at the end of the buffer
        this.position = this.buffer.length - n;
        dataInputStream.readFully(this.buffer, this.position, n);
    }

    public final boolean isFinished() {
        return this.position == this.buffer.length && this.code == 0;
    }

    @Override
    public final void prepareRange() {
        try {
            if ((this.range & 0xFF000000) != 0) {
                return;
            }
            try {
                this.code = this.code << 8 | this.buffer[this.position++] & 0xFF;
            } catch (final ArrayIndexOutOfBoundsException ex) {
                throw new EndOfStream();
            }
            this.range <<= 8;
        } catch (final Throwable t) {
            // rethrow throws any Throwable unchanged, without wrapping it.
            throw rethrow(t);
        }
    }

    private static final ArrayIndexOutOfBoundsException unwrap(final ArrayIndexOutOfBoundsException ex) {
        return ex;
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
