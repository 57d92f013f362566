/*
 * Output window for an LZ-style decoder. Decoded bytes go into a circular buffer, matches are
 * copied from earlier positions by distance, and copyOut hands the bytes written since its last
 * call to the caller's array. writePos is where the next byte goes, readPos marks what copyOut has
 * already delivered, streamEnd tracks how much of the buffer holds valid history, and pendingLimit
 * caps how far copies may write. A match that does not fit under pendingLimit is split: copyMatch
 * saves the remainder in pendingLen and distance, and flushPending resumes it. Most branches also
 * read a static flags counter, and the paths described here are the ones taken when it is zero.
 */
package welsara;

import java.io.DataInputStream;

final class LzOutWindow
{
    private final transient byte[] buffer;
    private transient int writePos;
    private transient int streamEnd;
    private transient int readPos;
    private transient int pendingLen;
    private transient int distance;
    private transient int pendingLimit;
    private static transient int flags;
    private static final transient String tag = "";
    protected static transient String keyA;
    protected static transient String keyB;
    protected static transient String keyC;
    
    static {
        setFlags(0);
        LzOutWindow.keyA = "";
        LzOutWindow.keyB = "";
        LzOutWindow.keyC = "";
    }
    
    /**
     * With flags zero and a preset, the last min(preset.length, size) preset bytes become the
     * starting history, counted as written, delivered and valid. For example, size 4 with a 6-byte
     * preset copies preset[2..5] into buffer[0..3] and sets writePos, readPos and streamEnd to 4.
     */
    public LzOutWindow(final int size, final byte... preset) {
        final int flags = getFlags();
        this.writePos = 0;
        this.streamEnd = 0;
        this.readPos = 0;
        try {
            this.pendingLimit = 0;
            this.pendingLen = 0;
            this.distance = 0;
            this.buffer = new byte[size];
            if (flags != 0 || preset != null) {
                if (flags == 0) {
                    this.writePos = Math.min(preset.length, size);
                    this.streamEnd = this.writePos;
                    this.readPos = this.writePos;
                }
                System.arraycopy(preset, preset.length - this.writePos, this.buffer, 0, this.writePos);
            }
            if (FilterException.getCurrentMessage() == null) {
                setFlags(flags + 1);
            }
        }
        catch (RuntimeException ex) {
            Diagnostics.report();
            throw unwrap(ex);
        }
    }
    
    public final void clear() {
        // pendingLen and distance are left as they were, but with streamEnd at zero any later
        // copyMatch on the main path is rejected until new bytes are written.
        this.writePos = (this.readPos = (this.streamEnd = (this.pendingLimit = 0)));
        this.buffer[this.buffer.length - 1] = 0;
    }
    
    /**
     * Sets pendingLimit to dist bytes past writePos, clamped to the buffer end. With a buffer of
     * 100 and writePos 90, dist 20 gives 100 and dist 5 gives 95.
     */
    public final void reserve(final int dist) {
        if (getFlags() == 0 && this.buffer.length - this.writePos <= dist) {
            this.pendingLimit = this.buffer.length;
            return;
        }
        this.pendingLimit = this.writePos + dist;
    }
    
    /**
     * On the main path this is true while writePos is still below pendingLimit, meaning copies may
     * continue.
     */
    public final boolean hasRemaining() {
        final int probe = probe();
        int value = this.writePos;
        if (probe != 0) {
            value = ((value < this.pendingLimit) ? 1 : 0);
        }
        return (value & 1) != 0;
    }
    
    /**
     * On the main path this reports whether copyMatch left part of a match unwritten.
     */
    public final boolean hasPending() {
        final int flags = getFlags();
        int value = this.pendingLen;
        if (flags == 0) {
            value = ((value > 0) ? 1 : 0);
        }
        return (value & 1) != 0;
    }
    
    public final int getWritePos() {
        return this.writePos;
    }
    
    /**
     * Returns the byte dist+1 places behind writePos as an unsigned 0..255 value, wrapping to the
     * buffer tail when that reaches before index 0. For example, buffer 8, writePos 2 and dist 3
     * give index -2, plus 8 = 6.
     */
    public final int peekByte(final int dist) {
        final int probe = probe();
        int index = this.writePos - dist - 1;
        int value = dist;
        int mask = this.writePos;
        if (probe != 0) {
            if (dist >= this.writePos) {
                index += this.buffer.length;
            }
            value = this.buffer[index];
            mask = 255;
        }
        return value & mask;
    }
    
    /**
     * No wrap happens here, so the caller must keep writePos below the buffer length; copyOut
     * moves writePos back to 0 once it reaches the end.
     */
    public final void writeByte(final byte b) {
        final int flags = getFlags();
        this.buffer[this.writePos++] = b;
        if (flags != 0 || this.streamEnd < this.writePos) {
            this.streamEnd = this.writePos;
        }
    }
    
    /**
     * Copies len bytes from dist+1 bytes back, one at a time so that an overlapping source repeats
     * fresh output, stopping at pendingLimit. For example, writePos 10, pendingLimit 12, dist 0
     * and len 5 write two copies of buffer[9] and leave pendingLen 3.
     */
    public final void copyMatch(final int dist, final int len) {
        try {
            final int flags = getFlags();
            int available = dist;
            int limit;
            try {
                if (flags == 0) {
                    // A distance at or past streamEnd would point at bytes never written, so it
                    // ends decoding with EndOfStream.
                    if (dist < 0 || dist >= this.streamEnd) {
                        throw new EndOfStream();
                    }
                    available = this.pendingLimit - this.writePos;
                    limit = len;
                }
                else {
                    limit = this.streamEnd;
                }
            }
            catch (RuntimeException ex) {
                Diagnostics.report();
                throw unwrap(ex);
            }
            int left = Math.min(available, limit);
            this.pendingLen = len - left;
            this.distance = dist;
            int back = this.writePos - dist - 1;
            if (flags == 0) {
                // A source before index 0 starts in the buffer tail, and back resets to 0 at the
                // end, so one copy can run across the wrap point.
                if (dist >= this.writePos) {
                    back += this.buffer.length;
                }
                do {
                    this.buffer[this.writePos++] = this.buffer[back++];
                    if (back == this.buffer.length) {
                        back = 0;
                    }
                } while (--left > 0);
            }
            else {
                if (dist == this.writePos) {
                    back = 0;
                }
                while (--left > 0) {
                    this.buffer[this.writePos++] = this.buffer[back++];
                    if (back == this.buffer.length) {
                        back = 0;
                    }
                }
            }
            if (flags != 0 || this.streamEnd < this.writePos) {
                this.streamEnd = this.writePos;
            }
            if (flags != 0) {
                FilterException.setCurrentMessage("");
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Resumes a split match with the saved distance and remaining length once reserve has given
     * new room; on the main path it does nothing unless a remainder is pending.
     */
    public final void flushPending() {
        if (probe() == 0 || this.pendingLen > 0) {
            this.copyMatch(this.distance, this.pendingLen);
        }
    }
    
    /**
     * Reads raw bytes straight from the stream into the window, at most up to the buffer end.
     * readFully blocks until they all arrive or throws EOFException. For example, buffer 100,
     * writePos 95 and len 10 read only 5 bytes.
     */
    public final void readFrom(final DataInputStream stream, final int len) {
        try {
            final int min = Math.min(this.buffer.length - this.writePos, len);
            final int probe = probe();
            stream.readFully(this.buffer, this.writePos, min);
            this.writePos += min;
            if (probe == 0 || this.streamEnd < this.writePos) {
                this.streamEnd = this.writePos;
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Copies the bytes between readPos and writePos into out at offset, returns their count and
     * marks them delivered, so out needs that much room. If writePos has hit the buffer end it
     * wraps to 0 first. For example, readPos 90, writePos 100 and buffer 100 copy 10 bytes and
     * leave both positions at 0.
     */
    public final int copyOut(final byte[] out, final int offset) {
        final int flags = getFlags();
        final int copySize = this.writePos - this.readPos;
        int result = this.writePos;
        if (flags == 0) {
            if (this.writePos == this.buffer.length) {
                this.writePos = 0;
            }
            System.arraycopy(this.buffer, this.readPos, out, offset, copySize);
            this.readPos = this.writePos;
            result = copySize;
        }
        return result;
    }
    
    public static final void setFlags(final int flags) {
        LzOutWindow.flags = flags;
    }
    
    public static final int getFlags() {
        return LzOutWindow.flags;
    }
    
    /**
     * The result is non-zero exactly when the flags counter is zero, so callers test it in place
     * of flags.
     */
    public static final int probe() {
        if (getFlags() == 0) {
            return 81;
        }
        return 0;
    }
    
    private static final RuntimeException unwrap(final RuntimeException ex) {
        return ex;
    }
    
    /**
     * The unchecked cast to T lets a checked throwable leave without being declared, because T is
     * inferred as an unchecked type at the call site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
