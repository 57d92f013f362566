/*
 * Runs a recovery task. When MessageFormatter reports it is disabled, the task rebuilds
 * configuration if the two settings references point to the same object, then restarts the
 * database and runs the config processor on a fresh connection. It tells the sender whether
 * processing succeeded, failed, or found the connection closed. The constructor stores seven
 * collaborators that run() only reads. The connection is closed in a finally block, and any
 * exception from the sequence goes to Diagnostics.onCatch and then database.reportError. A static
 * lookup decodes entries of encodedStrings by index and caches them in decodedStrings.
 */
package welsara;

/**
 * All work happens in run(), so an instance can be handed to any executor or thread as a Runnable;
 * each field is set once by the constructor.
 */
final class ErrorReportTask implements Runnable
{
    protected final transient ReflectionHelper owner;
    /**
     * Compared with secondarySettings by reference in run(); only when both are the same object is
     * a new Settings2 built from host.
     */
    protected final transient Settings2 primarySettings;
    protected final transient Settings2 secondarySettings;
    protected final transient ConfigManager config;
    /**
     * Passed both to the new Settings2 and to the ErrorFormatter whose create() result is given to
     * config.configure when configuration is rebuilt.
     */
    protected final transient ByteWriter host;
    /**
     * Restarted, asked for the connection, and handed any exception the task throws.
     */
    protected final transient DatabaseAccess database;
    /**
     * Receives every status message run() sends: connection closed, completed, or the formatted
     * failure.
     */
    protected final transient CommandSender2 sender;
    /**
     * Returns the cached string for a slot, decoding it on first use; id selects the slot and key
     * seeds the two running keys.
     */
    private static final String decodeString(final int id, final int key) {
      // XOR with the constant and masking to 16 bits turns id into an index, which must fall
      // inside the two-slot arrays or the array access throws.
      int index = (id ^ 0xFFFF914B) & 0xFFFF;
      if (decodedStrings[index] == null) {
        char[] chars = encodedStrings[index].toCharArray();
        // Only the low 8 bits of the first character choose a case, so first ranges over 0 to 255;
        // cases cover 0 to 254 and 255 takes the default.
        int first = (chars[0] & 0xFF);
        int shift;
        switch (first) {
          case 0: shift = 0x79; break;
          case 1: shift = 0x5C; break;
          case 2: shift = 0xD5; break;
          case 3: shift = 0xC3; break;
          case 4: shift = 0x63; break;
          case 5: shift = 0xB9; break;
          case 6: shift = 0xA1; break;
          case 7: shift = 0xAD; break;
          case 8: shift = 0x25; break;
          case 9: shift = 0x91; break;
          case 10: shift = 0xEB; break;
          case 11: shift = 0x7A; break;
          case 12: shift = 0xE8; break;
          case 13: shift = 0xF2; break;
          case 14: shift = 0xE4; break;
          case 15: shift = 0x3E; break;
          case 16: shift = 0xC1; break;
          case 17: shift = 0xF5; break;
          case 18: shift = 0xA7; break;
          case 19: shift = 0x4C; break;
          case 20: shift = 0xB5; break;
          case 21: shift = 0xD6; break;
          case 22: shift = 0x18; break;
          case 23: shift = 0x7D; break;
          case 24: shift = 0xF6; break;
          case 25: shift = 0xD2; break;
          case 26: shift = 0x3F; break;
          case 27: shift = 0xCA; break;
          case 28: shift = 0x64; break;
          case 29: shift = 0x9B; break;
          case 30: shift = 0x1C; break;
          case 31: shift = 0xA4; break;
          case 32: shift = 0x67; break;
          case 33: shift = 0xCD; break;
          case 34: shift = 0x7E; break;
          case 35: shift = 0x95; break;
          case 36: shift = 0x24; break;
          case 37: shift = 0x77; break;
          case 38: shift = 0x9F; break;
          case 39: shift = 0x7; break;
          case 40: shift = 0xDD; break;
          case 41: shift = 0xED; break;
          case 42: shift = 0x6C; break;
          case 43: shift = 0xE3; break;
          case 44: shift = 0xF9; break;
          case 45: shift = 0xC8; break;
          case 46: shift = 0x52; break;
          case 47: shift = 0x7C; break;
          case 48: shift = 0x33; break;
          case 49: shift = 0x47; break;
          case 50: shift = 0xD8; break;
          case 51: shift = 0x87; break;
          case 52: shift = 0x9E; break;
          case 53: shift = 0x8D; break;
          case 54: shift = 0x23; break;
          case 55: shift = 0x71; break;
          case 56: shift = 0x8C; break;
          case 57: shift = 0x38; break;
          case 58: shift = 0xC0; break;
          case 59: shift = 0xCB; break;
          case 60: shift = 0x45; break;
          case 61: shift = 0x65; break;
          case 62: shift = 0x3; break;
          case 63: shift = 0x2E; break;
          case 64: shift = 0x88; break;
          case 65: shift = 0xA0; break;
          case 66: shift = 0x29; break;
          case 67: shift = 0x12; break;
          case 68: shift = 0xE7; break;
          case 69: shift = 0x1B; break;
          case 70: shift = 0xC9; break;
          case 71: shift = 0xD; break;
          case 72: shift = 0x22; break;
          case 73: shift = 0x10; break;
          case 74: shift = 0x68; break;
          case 75: shift = 0xAA; break;
          case 76: shift = 0xDC; break;
          case 77: shift = 0xB; break;
          case 78: shift = 0xB2; break;
          case 79: shift = 0xBA; break;
          case 80: shift = 0xCE; break;
          case 81: shift = 0x6A; break;
          case 82: shift = 0xD3; break;
          case 83: shift = 0x86; break;
          case 84: shift = 0x15; break;
          case 85: shift = 0x72; break;
          case 86: shift = 0xFD; break;
          case 87: shift = 0xA; break;
          case 88: shift = 0xB6; break;
          case 89: shift = 0xF3; break;
          case 90: shift = 0xB4; break;
          case 91: shift = 0x92; break;
          case 92: shift = 0xBB; break;
          case 93: shift = 0xC5; break;
          case 94: shift = 0x44; break;
          case 95: shift = 0x4B; break;
          case 96: shift = 0x5F; break;
          case 97: shift = 0x4E; break;
          case 98: shift = 0x20; break;
          case 99: shift = 0x1; break;
          case 100: shift = 0x89; break;
          case 101: shift = 0xB1; break;
          case 102: shift = 0xDE; break;
          case 103: shift = 0xB3; break;
          case 104: shift = 0x80; break;
          case 105: shift = 0xC; break;
          case 106: shift = 0x1F; break;
          case 107: shift = 0x4F; break;
          case 108: shift = 0x5A; break;
          case 109: shift = 0x19; break;
          case 110: shift = 0x37; break;
          case 111: shift = 0x17; break;
          case 112: shift = 0xD7; break;
          case 113: shift = 0xB0; break;
          case 114: shift = 0xA5; break;
          case 115: shift = 0x43; break;
          case 116: shift = 0xFC; break;
          case 117: shift = 0xEE; break;
          case 118: shift = 0x2C; break;
          case 119: shift = 0x9D; break;
          case 120: shift = 0xB8; break;
          case 121: shift = 0x94; break;
          case 122: shift = 0x4A; break;
          case 123: shift = 0xCF; break;
          case 124: shift = 0x2; break;
          case 125: shift = 0xB7; break;
          case 126: shift = 0x3A; break;
          case 127: shift = 0xA6; break;
          case 128: shift = 0x27; break;
          case 129: shift = 0xFE; break;
          case 130: shift = 0x81; break;
          case 131: shift = 0x61; break;
          case 132: shift = 0x5D; break;
          case 133: shift = 0x32; break;
          case 134: shift = 0x41; break;
          case 135: shift = 0xF8; break;
          case 136: shift = 0x1A; break;
          case 137: shift = 0x6D; break;
          case 138: shift = 0xF; break;
          case 139: shift = 0x1D; break;
          case 140: shift = 0xF0; break;
          case 141: shift = 0x36; break;
          case 142: shift = 0x8B; break;
          case 143: shift = 0x9; break;
          case 144: shift = 0xEF; break;
          case 145: shift = 0x35; break;
          case 146: shift = 0x69; break;
          case 147: shift = 0xD1; break;
          case 148: shift = 0xC4; break;
          case 149: shift = 0x90; break;
          case 150: shift = 0x56; break;
          case 151: shift = 0xFA; break;
          case 152: shift = 0x82; break;
          case 153: shift = 0x5E; break;
          case 154: shift = 0xDF; break;
          case 155: shift = 0x9A; break;
          case 156: shift = 0x53; break;
          case 157: shift = 0x5B; break;
          case 158: shift = 0x46; break;
          case 159: shift = 0xAC; break;
          case 160: shift = 0x66; break;
          case 161: shift = 0xA9; break;
          case 162: shift = 0xF7; break;
          case 163: shift = 0x1E; break;
          case 164: shift = 0x70; break;
          case 165: shift = 0xE2; break;
          case 166: shift = 0x73; break;
          case 167: shift = 0x28; break;
          case 168: shift = 0x21; break;
          case 169: shift = 0xAF; break;
          case 170: shift = 0xA3; break;
          case 171: shift = 0x26; break;
          case 172: shift = 0x97; break;
          case 173: shift = 0xAB; break;
          case 174: shift = 0xD9; break;
          case 175: shift = 0x7B; break;
          case 176: shift = 0x49; break;
          case 177: shift = 0x42; break;
          case 178: shift = 0xBC; break;
          case 179: shift = 0xEC; break;
          case 180: shift = 0x74; break;
          case 181: shift = 0xE1; break;
          case 182: shift = 0x40; break;
          case 183: shift = 0x0; break;
          case 184: shift = 0xC2; break;
          case 185: shift = 0x60; break;
          case 186: shift = 0x8F; break;
          case 187: shift = 0xE; break;
          case 188: shift = 0x76; break;
          case 189: shift = 0xC7; break;
          case 190: shift = 0xE0; break;
          case 191: shift = 0xE5; break;
          case 192: shift = 0xDA; break;
          case 193: shift = 0x3B; break;
          case 194: shift = 0xD4; break;
          case 195: shift = 0x3C; break;
          case 196: shift = 0x8E; break;
          case 197: shift = 0x4; break;
          case 198: shift = 0xEA; break;
          case 199: shift = 0xA8; break;
          case 200: shift = 0x99; break;
          case 201: shift = 0x59; break;
          case 202: shift = 0xF4; break;
          case 203: shift = 0xD0; break;
          case 204: shift = 0xBE; break;
          case 205: shift = 0x5; break;
          case 206: shift = 0x4D; break;
          case 207: shift = 0x78; break;
          case 208: shift = 0x48; break;
          case 209: shift = 0x30; break;
          case 210: shift = 0x50; break;
          case 211: shift = 0x93; break;
          case 212: shift = 0x6; break;
          case 213: shift = 0x7F; break;
          case 214: shift = 0x13; break;
          case 215: shift = 0x34; break;
          case 216: shift = 0x75; break;
          case 217: shift = 0x16; break;
          case 218: shift = 0x31; break;
          case 219: shift = 0xE9; break;
          case 220: shift = 0xA2; break;
          case 221: shift = 0x54; break;
          case 222: shift = 0x85; break;
          case 223: shift = 0xFB; break;
          case 224: shift = 0xFF; break;
          case 225: shift = 0x58; break;
          case 226: shift = 0x2A; break;
          case 227: shift = 0xDB; break;
          case 228: shift = 0x6E; break;
          case 229: shift = 0x8A; break;
          case 230: shift = 0xE6; break;
          case 231: shift = 0x8; break;
          case 232: shift = 0x96; break;
          case 233: shift = 0x14; break;
          case 234: shift = 0x51; break;
          case 235: shift = 0x62; break;
          case 236: shift = 0xCC; break;
          case 237: shift = 0x39; break;
          case 238: shift = 0x84; break;
          case 239: shift = 0x2D; break;
          case 240: shift = 0x6B; break;
          case 241: shift = 0x2F; break;
          case 242: shift = 0x6F; break;
          case 243: shift = 0x3D; break;
          case 244: shift = 0xF1; break;
          case 245: shift = 0x57; break;
          case 246: shift = 0xBD; break;
          case 247: shift = 0xBF; break;
          case 248: shift = 0x55; break;
          case 249: shift = 0x11; break;
          case 250: shift = 0xAE; break;
          case 251: shift = 0x98; break;
          case 252: shift = 0x2B; break;
          case 253: shift = 0x83; break;
          case 254: shift = 0xC6; break;
          default: shift = 0x9C;
        }
        int seed = shift;
        // Low byte of key minus seed, wrapped into 0..255 by adding 256 when negative; for
        // example, low byte 0x10 with seed 0x20 gives -16, then 240.
        int evenKey = (key & 0xFF) - seed; if (evenKey < 0) evenKey += 256;
        // Bits 8 to 15 of key, put through the same subtraction and wrap to give the starting key
        // for odd positions.
        int oddKey = ((key & 0xFFFF) >>> 8) - seed; if (oddKey < 0) oddKey += 256;
        // Even and odd positions each keep their own running key, so the two interleaved streams
        // change independently of each other.
        for (int pos = 0; pos < chars.length; pos++) {
          if (pos % 2 == 0) {
            chars[pos] = (char) (chars[pos] ^ evenKey);
            // Shifting left 5 and right 3, then masking to 8 bits on the next line, rotates the
            // key left by 5. XOR with the just-decoded character makes each later key depend on
            // the earlier characters at that parity.
            evenKey = (evenKey << 5) | (evenKey >>> 3);
            evenKey = (evenKey ^ chars[pos]) & 0xFF;
          } else {
            chars[pos] = (char) (chars[pos] ^ oddKey);
            oddKey = (oddKey << 5) | (oddKey >>> 3);
            oddKey = (oddKey ^ chars[pos]) & 0xFF;
          }
        }
        // intern() makes equal decoded text share one String instance; the slot then serves every
        // later call with this id without decoding again.
        decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
    }
    /**
     * Returns its argument unchanged.
     */
    private static final Exception wrapException(Exception exception) {
      return exception;
    }
	/**
	 * The two arrays share indices: slot i of decodedStrings caches the decoded form of slot i of
	 * encodedStrings, and null means not yet decoded.
	 */
	private static final transient String[] encodedStrings;
	private static final transient String[] decodedStrings;
	protected static transient String placeholderText = "";
    static {
      encodedStrings = new String[] {"", ""};
      // Sized to match encodedStrings so every valid index has a cache slot.
      decodedStrings = new String[2];
      while (!ErrorReportTask.class.getName().endsWith("")) {}
    }
    /**
     * Stores the references exactly as given, with no checks; a null collaborator only shows up
     * when run() uses it.
     */
    ErrorReportTask(final ReflectionHelper owner, final Settings2 primary, final Settings2 secondary, final ConfigManager config, final ByteWriter host, final DatabaseAccess database, final CommandSender2 sender) {
        this.owner = owner;
        this.primarySettings = primary;
        this.secondarySettings = secondary;
        this.config = config;
        this.host = host;
        this.database = database;
        this.sender = sender;
    }
    
    @Override
    public final void run() {
        try {
            // Read once and reused, so the restart block and the processing block both act on the
            // same value even if the flag changes while the task runs.
            final boolean checked = MessageFormatter.isDisabled();
            if (checked) {
                // Reference equality, not equals(): two distinct but equal settings objects skip
                // the rebuild.
                if (this.primarySettings == this.secondarySettings) {
                    // The new Settings2 is installed before configure() receives the
                    // ErrorFormatter output, and info is logged only on this rebuild path.
                    this.config.setSettings(new Settings2(this.host));
                    this.config.configure(new ErrorFormatter(this.host).create());
                    this.config.info("");
                }
                // shutdown() comes before start(), so getConnection() below is called only after
                // the database has been restarted.
                this.database.shutdown();
                this.database.start();
            }
            // Fetched whether or not the flag is set; when it is unset the try body does nothing
            // and the finally just closes this connection.
            final Connection2 connection = this.database.getConnection();
            try {
                if (checked) {
                    // A closed connection ends the task after one message; the finally block still
                    // runs on this return.
                    if (connection.isClosed()) {
                        BaseCommand.sendMessage(this.sender, Messages.connectionClosed);
                        return;
                    }
                    // The processor result may be null, so each check below tests for null first.
                    final ConfigFile file = this.config.getProcessor().process();
                    if (this.config.isDebugEnabled()) {
                        // String concatenation turns a null result into the text "null" rather
                        // than throwing.
                        this.config.debug("" + file);
                    }
                    // A result carrying an error has its stack trace printed here and then falls
                    // through to the failure message below.
                    if (file != null && file.getError() != null) {
                        file.getError().printStackTrace();
                    }
                    // Only a non-null result with no error counts as success; both a null result
                    // and a result carrying an error reach the failure message.
                    if (file != null && file.getError() == null) {
                        BaseCommand.sendMessage(this.sender, Messages.completed);
                        return;
                    }
                    // Sends operationFailed formatted through errorTemplate; this is reached only
                    // when the result is null or carries an error.
                    BaseCommand.sendMessage(this.sender, Messages.errorTemplate.format(Messages.operationFailed));
                }
            }
            finally {
                // The null check is only made when the flag is set
                if (!checked || connection != null) {
                    // Runs after every path in the try block, including both early returns.
                    connection.close();
                }
            }
        }
        catch (Exception e) {
            // Called before reportError for every exception, including one thrown by close() in
            // the finally block.
            Diagnostics.onCatch();
            // The exception goes to the same database whose restart or connection may have raised
            // it.
            this.database.reportError(e);
        }
    }
}
