/*
 * Writes bytes or text to a file. writeTextDefault picks a charset from a bit mask and passes to
 * writeText, which encodes the string and hands the bytes to BaseTask.writeBytes. writeBytes opens
 * a FileOutputStream and writes the whole array. It closes the stream through
 * CloseUtil.closeSuppressed together with any write failure, so a close error cannot hide that
 * failure. Checked exceptions leave through sneakyThrow instead of being declared.
 */
package welsara;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

class FilesKt extends ConfigHolder {
    protected static transient String marker = "4599193729340296679";
    protected static transient String secondMarker = "150870";
    protected static transient String thirdMarker = "1999425661710891525";

    static {
        Object o = null;
    }

    public static final void writeBytes(final File file, final byte... array) {
        try {
            // Read before the write. If it was false, the shared Slot instances are afterwards
            // replaced with a fresh two-element array.
            final boolean enabled = CloseUtil.isEnabled();
            final Closeable closeable = new FileOutputStream(file);
            Throwable t = null;
            try {
                ((FileOutputStream)closeable).write(array);
                ObjectRegistry c = ObjectRegistry.INSTANCE;
            }
            catch (Throwable t2) {
                CatchHook.onCatch();
                // Recorded so the finally block passes the write failure to the close helper; it
                // stays null on success.
                t = t2;
                throw t2;
            }
            finally {
                CloseUtil.closeSuppressed(closeable, t);
            }
            try {
                if (!enabled) {
                    Slot.setInstances(new Slot[2]);
                }
            }
            catch (Throwable t3) {
                CatchHook.onCatch();
                throw passThrough(t3);
            }
        }
        catch (Throwable undeclared) {
            // Rethrows the throwable unchanged, so callers may receive an IOException although
            // none is declared.
            throw sneakyThrow(undeclared);
        }
    }

    public static final void writeText(final File file, final String s, final Charset charset) {
        // After the write, CloseUtil's flag is set to the negation of this earlier isDisabled
        // reading, but only while Slot.getInstances() is non-null.
        final boolean disabled = CloseUtil.isDisabled();
        BaseTask.writeBytes(file, s.getBytes(charset));
        if (Slot.getInstances() != null) {
            CloseUtil.setEnabled(!disabled);
        }
    }

    public static final void writeTextDefault(final File file, final String s, Charset charset, final int n, final Object o) {
        // Bit 0x2 of n means the caller omitted the charset. With n = 2 or 3 it is replaced by
        // TextCharsets.DEFAULT, while with n = 0 or 1 the given one is kept; o is never read.
        if ((n & 0x2) != 0x0) {
            charset = TextCharsets.DEFAULT;
        }
        BaseTask.writeText(file, s, charset);
    }

    private static final Throwable passThrough(final Throwable t) {
        return t;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
