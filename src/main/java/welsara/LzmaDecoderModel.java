/*
 * Holds the adaptive probability tables and four repeat distances that an LZMA-style decoder reads
 * and updates as it decodes. The constructor sizes the tables for 12 states, and reset restores
 * the distances, the state counter and the tables so decoding can start over. LzmaDecoder2's
 * static mode value picks the branches: at zero, updateState uses its main mapping and each fill
 * loop covers every row.
 */
package welsara;

abstract class LzmaDecoderModel {
    protected final transient int posMask;
    protected final transient Counter state;
    protected final transient short[][] isMatch;
    protected final transient short[] isRep;
    protected final transient short[] isRepG0;
    protected final transient short[] isRepG1;
    protected final transient short[] isRepG2;
    protected final transient int[] reps;
    protected final transient short[][] isRep0Long;
    protected final transient short[][] posSlot;
    protected final transient short[][] posDecoders;
    protected final transient short[] align;
    protected static transient String keyA;
    protected static transient String keyB;
    
    static {
        LzmaDecoderModel.keyA = "";
        LzmaDecoderModel.keyB = "";
    }
    
    /**
     * With mode zero, states 6 and up map to 3 and lower states drop by 2, so 7 gives 3 and 4
     * gives 2.
     */
    static final int updateState(final int state) {
        if (LzmaDecoder2.getMode() == 0) {
            return (state >= 6) ? 3 : (state - 2);
        }
        return state - 6;
    }
    
    LzmaDecoderModel(final int posBits) {
        final int check = LzmaDecoder2.getMode();
        this.reps = new int[4];
        this.state = new Counter();
        this.isMatch = new short[12][16];
        this.isRep = new short[12];
        this.isRepG0 = new short[12];
        this.isRepG1 = new short[12];
        this.isRepG2 = new short[12];
        this.isRep0Long = new short[12][16];
        this.posSlot = new short[4][64];
        // Ten tables sized 2, 2, 4, 4 and so on up to 32, doubling every second entry.
        this.posDecoders = new short[][] { new short[2], new short[2], new short[4], new short[4], new short[8], new short[8], new short[16], new short[16], new short[32], new short[32] };
        this.align = new short[16];
        // posBits 2 gives posMask 3, binary 11; the 16 columns of isMatch and isRep0Long match
        // posBits 4.
        this.posMask = (1 << posBits) - 1;
        if (check == 0) {
            FilterException.setCurrentMessage("");
        }
    }
    
    /**
     * Repeat distances and the state counter are cleared before the tables, so a restarted stream
     * carries no match history over.
     */
    void reset() {
        this.reps[0] = 0;
        this.reps[1] = 0;
        final int mode = LzmaDecoder2.getMode();
        this.reps[2] = 0;
        this.reps[3] = 0;
        this.state.reset();
        // a non-zero mode ends each loop after one entry, skipping the fills that follow it
        int i = 0;
        while (true) {
            if (i < this.isMatch.length) {
                try {
                    FlagBits.fillDefault(this.isMatch[i]);
                    ++i;
                    if (mode != 0) {
                        break;
                    }
                    continue;
                }
                catch (RuntimeException ex) {
                    Diagnostics.report();
                    throw unwrap(ex);
                }
            }
            // The four single-row tables are filled once, after the isMatch rows.
            FlagBits.fillDefault(this.isRep);
            FlagBits.fillDefault(this.isRepG0);
            FlagBits.fillDefault(this.isRepG1);
            FlagBits.fillDefault(this.isRepG2);
            break;
        }
        i = 0;
        while (true) {
            if (i < this.isRep0Long.length) {
                try {
                    FlagBits.fillDefault(this.isRep0Long[i]);
                    ++i;
                    if (mode != 0) {
                        break;
                    }
                    continue;
                }
                catch (RuntimeException ex) {
                    Diagnostics.report();
                    throw unwrap(ex);
                }
            }
            // On a full pass i goes back to 0 here so the posSlot loop starts at row 0; that loop
            // does the same before the posDecoders loop.
            i = 0;
            break;
        }
        while (true) {
            try {
                if (i >= this.posSlot.length) {
                    i = 0;
                    break;
                }
                FlagBits.fillDefault(this.posSlot[i]);
                ++i;
                if (mode != 0) {
                    break;
                }
            }
            catch (RuntimeException ex) {
                Diagnostics.report();
                throw unwrap(ex);
            }
        }
        while (true) {
            if (i < this.posDecoders.length) {
                try {
                    FlagBits.fillDefault(this.posDecoders[i]);
                    ++i;
                    if (mode != 0) {
                        break;
                    }
                    continue;
                }
                catch (RuntimeException ex) {
                    Diagnostics.report();
                    throw unwrap(ex);
                }
            }
            FlagBits.fillDefault(this.align);
            break;
        }
        // Mode is read once at the top of reset, so a change here only affects later calls.
        try {
            if (FilterException.getCurrentMessage() == null) {
                LzmaDecoder2.setMode(mode + 1);
            }
        }
        catch (RuntimeException ex) {
            Diagnostics.report();
            throw unwrap(ex);
        }
    }
    
    /**
     * Returns the exception unchanged so that callers can write throw unwrap(ex) and rethrow the
     * original.
     */
    private static final RuntimeException unwrap(final RuntimeException ex) {
        return ex;
    }
}
