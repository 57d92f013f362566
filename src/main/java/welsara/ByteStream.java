/*
 * Abstract base holding a 256-byte buffer, an offset that starts at zero and a capacity that must
 * lie in 1 to 256.
 */
package welsara;

abstract class ByteStream {
    protected final transient byte[] buffer;
    protected final transient int capacity;
    protected transient int offset;

    ByteStream(final int capacity) {
        this.buffer = new byte[256];
        this.offset = 0;
        // The buffer is allocated before these checks reject the capacity.
        if (capacity < 1) {
            throw new IllegalArgumentException();
        }
        if (capacity > 256) {
            throw new IllegalArgumentException();
        }
        this.capacity = capacity;
    }

    private static final IllegalArgumentException unwrap(final IllegalArgumentException ex) {
        return ex;
    }
}
