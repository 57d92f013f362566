/*
 * Turns a numeric filter id and optional property bytes into a decoding stage. The constructor
 * fixes the start offset, and wrapInputStream picks the filter class for the id and places it
 * between the caller's stream and the reader through EnumHolder.
 */
package welsara;

import java.io.InputStream;

final class BcjDecoder extends AbstractFilterCoder implements StreamFactory {
	private final transient long id;
	private final transient int startOffset;
	static {
		while (!BcjDecoder.class.getName().endsWith(new String("")));
		// decodes a constant whose result is never used
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (70 ^ (i % 7 == 0 ? 36 : i % 7 == 1 ? 38 : i % 7 == 2 ? 100 : i % 7 == 3 ? 40 : i % 7 == 4 ? 77 : i % 7 == 5 ? 25 : 122)));
		}
		new String(chars).intern();
	}
    /**
     * The property array is the offset's encoding: empty means offset 0, exactly four bytes are
     * read as the offset, and any other length is rejected with UnsupportedFilterException.
     */
    BcjDecoder(final long id, final byte ... property) throws UnsupportedFilterException {
        assert myIsSimpleFilterId(id);
        this.id = id;
        if (property.length == 0) {
            startOffset = 0;
        } else if (property.length == 4) {
            int n = 0;
            for (int i = 0; i < 4; i++) {
                // Little-endian: byte i fills bits 8*i upward, so bytes 0x10, 0x00, 0x00, 0x00
                // give 16; masking with 0xFF keeps negative bytes from spreading sign bits.
                n |= (property[i] & 0xFF) << (i * 8);
            }
            this.startOffset = n;
        } else {
            throw new UnsupportedFilterException(
                    "Unsupported BCJ filter properties");
        }
    }

    @Override
    public final int getFilterId() { return EnumHolder.getFilterId(); }

    @Override
    public final InputStream wrapInputStream(final InputStream in) {
        Filter filter = null;
        // Ids 4 to 9 each map to one filter class, and each is built with false and the stored
        // start offset; a new filter is made on every call.
        if (this.id == 4) {
            filter = new StringCache(false, startOffset);
        } else if (this.id == 5) {
            filter = new BranchDecoder(false, startOffset);
        } else if (this.id == 6) {
            filter = new BranchConverter(false, startOffset);
        } else if (this.id == 7) {
            filter = new BranchTransformer(false, startOffset);
        } else if (this.id == 8) {
            filter = new ThumbBranchFilter(false, startOffset);
        } else if (this.id == 9) {
            filter = new X86BranchConverter(false, startOffset);
        } else {
            assert false;
        }
        // The returned stream reads from in through the chosen filter.
        return new EnumHolder(in, filter);
    }
}
