/*
 * Turns Java values into JSON text, and parses JSON text through Cache, returning null when
 * parsing throws. toJson picks a branch by runtime type, quotes strings through escape and
 * escapeInto, and hands maps and lists to JsonMap and FormattedList. A static string array shared
 * by all callers switches modes. While it is null, toJson checks every type and escapeInto handles
 * every character; once parseString stores an array, after JsonMap.checkFlag reports true, both
 * take shorter paths. The static block leaves that array null and sets up the two ten-slot tables
 * that decode reads and fills.
 */
package welsara;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

final class Json {

    static {
        // Class.forName can throw the checked ClassNotFoundException, which a static block cannot
        // let escape undeclared, so the catch passes any throwable to rethrow. A non-Error thrown
        // here leaves the class failing to initialize with ExceptionInInitializerError.
        try {
            // spins while the class has been renamed or altered
            while (Class.forName("welsara.Json").getName().charAt(9) != 'f'
                    && (Class.forName("welsara.Json").getModifiers() & 8) != 0) {
            }
            // A bare null given to the String... parameter becomes a null array, not an array
            // holding one null, so strings starts out null and toJson and escapeInto begin on
            // their full paths.
            setStrings(null);
            // decode uses this table by slot number, so any slot it computes must lie in 0 through
            // 9.
            encodedTable = new String[] {
                    "", "", "", "", "", "", "", "", "", ""
            };
            // Matches encodedTable slot for slot; decode fills a slot on first use and returns the
            // cached string afterwards.
            decodedCache = new String[10];
        } catch (Throwable t) {
            // Because rethrow declares a return type, this line reads as a throw and ends the
            // block for the compiler; the call itself throws t unchanged.
            throw rethrow(t);
        }
    }

    /**
     * Each call builds a fresh Cache, so no parser state carries over between calls. Any Exception
     * from parsing, including I/O errors from the reader, comes back as null, so a null result may
     * mean the parse failed; Errors still propagate.
     */
    public static final Object parse(Reader reader) {
        try {
            return new Cache().parse(reader);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the text in a StringReader and delegates to parse, so failures also yield null. A null
     * text makes the StringReader constructor throw NullPointerException before parse is reached.
     */
    public static final Object parseString(String text) {
        String[] state = getStrings();
        StringReader reader;
        reader = new StringReader(text);
        Object obj = parse(reader);
        // strings is static, so once checkFlag reports true, every later toJson and escapeInto
        // call anywhere in the process takes its table-set path until setStrings is called with
        // null again.
        if (JsonMap.checkFlag()) {
            setStrings(new String[1]);
        }
        return obj;
    }

    public static final String toJson(Object obj) {
        // The table is read once here, so the dispatch below keeps one path for the whole call
        // even if setStrings runs meanwhile.
        String[] state = getStrings();
        // Only a null obj with no table yields "null"; with the table set, a null obj reaches the
        // final toString call and throws NullPointerException.
        if (state == null && obj == null) {
            return "null";
        }
        boolean matches = obj instanceof String;
        // with the string table set, every type check after the String one is skipped
        if (state == null) {
            if (matches) {
                // The escaped text is wrapped in double quotes, so the string a"b comes out as
                // "a\"b" with the inner quote escaped.
                return (new StringBuffer()).append("\"").append(escape((String) obj)).append("\"").toString();
            }
            // Double and Float are tested before the general Number branch, which would print
            // non-finite values as Infinity or NaN. Those are not JSON numbers, so here they
            // become null: 1.0/0.0 gives "null" while 2.5 gives "2.5".
            if (obj instanceof Double) {
                try {
                    return ((Double) obj).isInfinite() || ((Double) obj).isNaN() ? "null"
                            : obj.toString();
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An ArrayIndexOutOfBoundsException from this block is recorded through
                    // Diagnostics.record and then thrown again as the same object.
                    Diagnostics.record();
                    throw passThrough(e);
                }
            }
            if (obj instanceof Float) {
                try {
                    return ((Float) obj).isInfinite() || ((Float) obj).isNaN() ? "null" : obj.toString();
                } catch (ArrayIndexOutOfBoundsException e1) {
                    // Same record-and-rethrow handling as the Double branch; a finite Float such
                    // as 1.5f prints as "1.5".
                    Diagnostics.record();
                    throw passThrough(e1);
                }
            }
            // Other Number types such as Integer, Long or BigDecimal use their own toString, so 42
            // gives "42".
            if (obj instanceof Number) {
                return obj.toString();
            }
            if (obj instanceof Boolean) {
                return obj.toString();
            }
            // A NamedSource is written as whatever name() returns, with no quotes or escaping
            // added here.
            if (obj instanceof NamedSource) {
                return ((NamedSource) obj).name();
            }
            if (obj instanceof Map) {
                // Nested maps and lists are turned into text by JsonMap.toJsonString and
                // FormattedList.formatList, not by this method.
                return JsonMap.toJsonString((Map) obj);
            }
            // From here, matches answers whether obj is a List. The test below sends lists to
            // formatList and sends anything else, such as a Character or an unrecognised object,
            // to its own toString without quotes.
            matches = obj instanceof List;
        }
        if (matches) {
            return FormattedList.formatList((List) obj);
        } else {
            return obj.toString();
        }
    }

    /**
     * A null input returns null instead of throwing. Otherwise escapeInto fills a new buffer, so
     * an empty string yields an empty string.
     */
    public static final String escape(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        escapeInto(s, sb);
        return sb.toString();
    }

    /**
     * Appends to the caller's buffer instead of returning a string, so the output can go into a
     * buffer already in use. s must not be null, because its length is read at once, unlike
     * escape, which screens null.
     */
    static final void escapeInto(String s, StringBuffer sb) {
        String[] state = getStrings();
        int i = 0;
        do {
            // The length check sits at the top of the body, so an empty s appends nothing even
            // though a do-while body always runs at least once.
            if (i >= s.length()) {
                break;
            }
            char ch = s.charAt(i);
            if (state != null) {
                // with the string table set, only the first character is written and the loop stops
                if (ch > 127) {
                    sb.append(ch);
                } else {
                    String hex = Integer.toHexString(ch);
                    sb.append("");
                    if (4 - hex.length() > 0) {
                        sb.append('0');
                    } else {
                        sb.append(hex.toUpperCase());
                    }
                    sb.append(ch);
                }
                break;
            }
            // Each character is matched by its code. Slash, backslash and double quote get a
            // backslash in front, so / becomes \/ and \ becomes \\.
            switch (ch) {
                case 47: // '/'
                    sb.append("\\/");
                    break;

                case 92: // '\\'
                    sb.append("\\\\");
                    break;

                case 34: // '"'
                    sb.append("\\\"");
                    if (state != null) {
                        JsonMap.setFlag(!JsonMap.isFlag());
                    }
                    break;

                // Backspace, tab, form feed, newline and carriage return each append an empty
                // string, so none of these five characters appears in the output.
                case 8: // '\b'
                    sb.append("");
                    break;

                case 9: // '\t'
                    sb.append("");
                    break;

                case 12: // '\f'
                    sb.append("");
                    break;

                case 10: // '\n'
                    sb.append("");
                    break;

                case 13: // '\r'
                    sb.append("");
                    break;

                default:
                    // Characters outside U+0000–U+001F, U+007F–U+009F and U+2000–U+20FF, such as
                    // letters or é (U+00E9), are copied unchanged.
                    if ((ch < 0 || ch > 31) && (ch < 127 || ch > 159)
                            && (ch < 8192 || ch > 8447)) {
                        sb.append(ch);
                        break;
                    }
                    // Characters inside those ranges are written as four uppercase hex digits.
                    // U+001F gives hex "1f", two zeros are padded in front, and "001F" is
                    // appended; U+2028 already has four digits and needs no padding.
                    String hex = Integer.toHexString(ch);
                    sb.append("");
                    for (int k = 0; k < 4 - hex.length(); k++) {
                        sb.append('0');
                    }

                    sb.append(hex.toUpperCase());
                    break;
            }
            i++;
        } while ((state == null));
    }

    /**
     * Replaces the shared table for all callers at once. Passing null, as the static block does,
     * restores the full toJson and escapeInto paths. Any non-null array, even an empty or all-null
     * one, selects the short paths.
     */
    public static final void setStrings(String... values) {
        strings = values;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements are seen by later
     * callers. The methods shown only test it for null.
     */
    public static final String[] getStrings() {
        return strings;
    }

    /**
     * Returns its argument unchanged, so a catch block can write throw passThrough(e) and the
     * compiler sees the block end in a throw.
     */
    private static final ArrayIndexOutOfBoundsException passThrough(ArrayIndexOutOfBoundsException exception) {
        return exception;
    }

    /**
     * The key XORed with 0x7694 and masked to 16 bits picks the slot. With ten slots, only keys
     * that give 0 through 9 work: 0x7697 maps to slot 3, and any other result throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String decode(int key, int length) {
        int mixed = key ^ 0x7694;
        int index = mixed & 0xffff;
        // A slot is worked out only once. Later calls with the same key return the cached string
        // and ignore length, so the first length used for a slot decides its text.
        if (decodedCache[index] == null) {
            // toCharArray returns a new array, so the XOR pass below leaves encodedTable
            // unchanged.
            char array[] = encodedTable[index].toCharArray();
            int key2;
            // The low byte of the first stored character picks key2 from this fixed mapping. The
            // cases cover bytes 0 through 254, so the default is reached only for 255, which gets
            // 38.
            switch (array[0] & 0xff) {
                default:
                    key2 = 38;
                    break;
                case 0:
                    key2 = 98;
                    break;
                case 1:
                    key2 = 121;
                    break;
                case 2:
                    key2 = 147;
                    break;
                case 3:
                    key2 = 212;
                    break;
                case 4:
                    key2 = 207;
                    break;
                case 5:
                    key2 = 41;
                    break;
                case 6:
                    key2 = 100;
                    break;
                case 7:
                    key2 = 246;
                    break;
                case 8:
                    key2 = 200;
                    break;
                case 9:
                    key2 = 131;
                    break;
                case 10:
                    key2 = 240;
                    break;
                case 11:
                    key2 = 90;
                    break;
                case 12:
                    key2 = 129;
                    break;
                case 13:
                    key2 = 50;
                    break;
                case 14:
                    key2 = 108;
                    break;
                case 15:
                    key2 = 139;
                    break;
                case 16:
                    key2 = 70;
                    break;
                case 17:
                    key2 = 6;
                    break;
                case 18:
                    key2 = 201;
                    break;
                case 19:
                    key2 = 243;
                    break;
                case 20:
                    key2 = 65;
                    break;
                case 21:
                    key2 = 49;
                    break;
                case 22:
                    key2 = 188;
                    break;
                case 23:
                    key2 = 174;
                    break;
                case 24:
                    key2 = 117;
                    break;
                case 25:
                    key2 = 110;
                    break;
                case 26:
                    key2 = 34;
                    break;
                case 27:
                    key2 = 252;
                    break;
                case 28:
                    key2 = 247;
                    break;
                case 29:
                    key2 = 78;
                    break;
                case 30:
                    key2 = 111;
                    break;
                case 31:
                    key2 = 221;
                    break;
                case 32:
                    key2 = 213;
                    break;
                case 33:
                    key2 = 146;
                    break;
                case 34:
                    key2 = 23;
                    break;
                case 35:
                    key2 = 177;
                    break;
                case 36:
                    key2 = 104;
                    break;
                case 37:
                    key2 = 24;
                    break;
                case 38:
                    key2 = 3;
                    break;
                case 39:
                    key2 = 236;
                    break;
                case 40:
                    key2 = 33;
                    break;
                case 41:
                    key2 = 211;
                    break;
                case 42:
                    key2 = 197;
                    break;
                case 43:
                    key2 = 63;
                    break;
                case 44:
                    key2 = 229;
                    break;
                case 45:
                    key2 = 162;
                    break;
                case 46:
                    key2 = 191;
                    break;
                case 47:
                    key2 = 228;
                    break;
                case 48:
                    key2 = 22;
                    break;
                case 49:
                    key2 = 135;
                    break;
                case 50:
                    key2 = 56;
                    break;
                case 51:
                    key2 = 158;
                    break;
                case 52:
                    key2 = 46;
                    break;
                case 53:
                    key2 = 80;
                    break;
                case 54:
                    key2 = 0;
                    break;
                case 55:
                    key2 = 241;
                    break;
                case 56:
                    key2 = 9;
                    break;
                case 57:
                    key2 = 113;
                    break;
                case 58:
                    key2 = 102;
                    break;
                case 59:
                    key2 = 13;
                    break;
                case 60:
                    key2 = 165;
                    break;
                case 61:
                    key2 = 227;
                    break;
                case 62:
                    key2 = 42;
                    break;
                case 63:
                    key2 = 151;
                    break;
                case 64:
                    key2 = 5;
                    break;
                case 65:
                    key2 = 248;
                    break;
                case 66:
                    key2 = 12;
                    break;
                case 67:
                    key2 = 77;
                    break;
                case 68:
                    key2 = 26;
                    break;
                case 69:
                    key2 = 136;
                    break;
                case 70:
                    key2 = 112;
                    break;
                case 71:
                    key2 = 216;
                    break;
                case 72:
                    key2 = 29;
                    break;
                case 73:
                    key2 = 218;
                    break;
                case 74:
                    key2 = 95;
                    break;
                case 75:
                    key2 = 187;
                    break;
                case 76:
                    key2 = 230;
                    break;
                case 77:
                    key2 = 203;
                    break;
                case 78:
                    key2 = 237;
                    break;
                case 79:
                    key2 = 122;
                    break;
                case 80:
                    key2 = 208;
                    break;
                case 81:
                    key2 = 219;
                    break;
                case 82:
                    key2 = 233;
                    break;
                case 83:
                    key2 = 143;
                    break;
                case 84:
                    key2 = 245;
                    break;
                case 85:
                    key2 = 64;
                    break;
                case 86:
                    key2 = 178;
                    break;
                case 87:
                    key2 = 116;
                    break;
                case 88:
                    key2 = 92;
                    break;
                case 89:
                    key2 = 168;
                    break;
                case 90:
                    key2 = 66;
                    break;
                case 91:
                    key2 = 157;
                    break;
                case 92:
                    key2 = 222;
                    break;
                case 93:
                    key2 = 195;
                    break;
                case 94:
                    key2 = 76;
                    break;
                case 95:
                    key2 = 20;
                    break;
                case 96:
                    key2 = 160;
                    break;
                case 97:
                    key2 = 123;
                    break;
                case 98:
                    key2 = 16;
                    break;
                case 99:
                    key2 = 57;
                    break;
                case 100:
                    key2 = 251;
                    break;
                case 101:
                    key2 = 44;
                    break;
                case 102:
                    key2 = 189;
                    break;
                case 103:
                    key2 = 183;
                    break;
                case 104:
                    key2 = 202;
                    break;
                case 105:
                    key2 = 103;
                    break;
                case 106:
                    key2 = 137;
                    break;
                case 107:
                    key2 = 231;
                    break;
                case 108:
                    key2 = 67;
                    break;
                case 109:
                    key2 = 232;
                    break;
                case 110:
                    key2 = 101;
                    break;
                case 111:
                    key2 = 164;
                    break;
                case 112:
                    key2 = 138;
                    break;
                case 113:
                    key2 = 94;
                    break;
                case 114:
                    key2 = 133;
                    break;
                case 115:
                    key2 = 72;
                    break;
                case 116:
                    key2 = 130;
                    break;
                case 117:
                    key2 = 210;
                    break;
                case 118:
                    key2 = 199;
                    break;
                case 119:
                    key2 = 107;
                    break;
                case 120:
                    key2 = 215;
                    break;
                case 121:
                    key2 = 153;
                    break;
                case 122:
                    key2 = 43;
                    break;
                case 123:
                    key2 = 15;
                    break;
                case 124:
                    key2 = 99;
                    break;
                case 125:
                    key2 = 61;
                    break;
                case 126:
                    key2 = 53;
                    break;
                case 127:
                    key2 = 118;
                    break;
                case 128:
                    key2 = 79;
                    break;
                case 129:
                    key2 = 124;
                    break;
                case 130:
                    key2 = 120;
                    break;
                case 131:
                    key2 = 7;
                    break;
                case 132:
                    key2 = 149;
                    break;
                case 133:
                    key2 = 84;
                    break;
                case 134:
                    key2 = 145;
                    break;
                case 135:
                    key2 = 32;
                    break;
                case 136:
                    key2 = 40;
                    break;
                case 137:
                    key2 = 140;
                    break;
                case 138:
                    key2 = 105;
                    break;
                case 139:
                    key2 = 68;
                    break;
                case 140:
                    key2 = 169;
                    break;
                case 141:
                    key2 = 21;
                    break;
                case 142:
                    key2 = 220;
                    break;
                case 143:
                    key2 = 19;
                    break;
                case 144:
                    key2 = 10;
                    break;
                case 145:
                    key2 = 171;
                    break;
                case 146:
                    key2 = 206;
                    break;
                case 147:
                    key2 = 39;
                    break;
                case 148:
                    key2 = 17;
                    break;
                case 149:
                    key2 = 27;
                    break;
                case 150:
                    key2 = 134;
                    break;
                case 151:
                    key2 = 18;
                    break;
                case 152:
                    key2 = 52;
                    break;
                case 153:
                    key2 = 119;
                    break;
                case 154:
                    key2 = 28;
                    break;
                case 155:
                    key2 = 2;
                    break;
                case 156:
                    key2 = 209;
                    break;
                case 157:
                    key2 = 45;
                    break;
                case 158:
                    key2 = 141;
                    break;
                case 159:
                    key2 = 35;
                    break;
                case 160:
                    key2 = 126;
                    break;
                case 161:
                    key2 = 37;
                    break;
                case 162:
                    key2 = 253;
                    break;
                case 163:
                    key2 = 54;
                    break;
                case 164:
                    key2 = 159;
                    break;
                case 165:
                    key2 = 115;
                    break;
                case 166:
                    key2 = 249;
                    break;
                case 167:
                    key2 = 128;
                    break;
                case 168:
                    key2 = 226;
                    break;
                case 169:
                    key2 = 154;
                    break;
                case 170:
                    key2 = 88;
                    break;
                case 171:
                    key2 = 127;
                    break;
                case 172:
                    key2 = 14;
                    break;
                case 173:
                    key2 = 25;
                    break;
                case 174:
                    key2 = 87;
                    break;
                case 175:
                    key2 = 150;
                    break;
                case 176:
                    key2 = 93;
                    break;
                case 177:
                    key2 = 205;
                    break;
                case 178:
                    key2 = 55;
                    break;
                case 179:
                    key2 = 1;
                    break;
                case 180:
                    key2 = 48;
                    break;
                case 181:
                    key2 = 173;
                    break;
                case 182:
                    key2 = 148;
                    break;
                case 183:
                    key2 = 59;
                    break;
                case 184:
                    key2 = 85;
                    break;
                case 185:
                    key2 = 144;
                    break;
                case 186:
                    key2 = 91;
                    break;
                case 187:
                    key2 = 155;
                    break;
                case 188:
                    key2 = 186;
                    break;
                case 189:
                    key2 = 185;
                    break;
                case 190:
                    key2 = 179;
                    break;
                case 191:
                    key2 = 182;
                    break;
                case 192:
                    key2 = 75;
                    break;
                case 193:
                    key2 = 106;
                    break;
                case 194:
                    key2 = 125;
                    break;
                case 195:
                    key2 = 167;
                    break;
                case 196:
                    key2 = 47;
                    break;
                case 197:
                    key2 = 184;
                    break;
                case 198:
                    key2 = 238;
                    break;
                case 199:
                    key2 = 81;
                    break;
                case 200:
                    key2 = 30;
                    break;
                case 201:
                    key2 = 224;
                    break;
                case 202:
                    key2 = 181;
                    break;
                case 203:
                    key2 = 225;
                    break;
                case 204:
                    key2 = 11;
                    break;
                case 205:
                    key2 = 71;
                    break;
                case 206:
                    key2 = 58;
                    break;
                case 207:
                    key2 = 73;
                    break;
                case 208:
                    key2 = 234;
                    break;
                case 209:
                    key2 = 109;
                    break;
                case 210:
                    key2 = 254;
                    break;
                case 211:
                    key2 = 250;
                    break;
                case 212:
                    key2 = 8;
                    break;
                case 213:
                    key2 = 193;
                    break;
                case 214:
                    key2 = 69;
                    break;
                case 215:
                    key2 = 82;
                    break;
                case 216:
                    key2 = 196;
                    break;
                case 217:
                    key2 = 163;
                    break;
                case 218:
                    key2 = 175;
                    break;
                case 219:
                    key2 = 74;
                    break;
                case 220:
                    key2 = 83;
                    break;
                case 221:
                    key2 = 217;
                    break;
                case 222:
                    key2 = 97;
                    break;
                case 223:
                    key2 = 86;
                    break;
                case 224:
                    key2 = 198;
                    break;
                case 225:
                    key2 = 223;
                    break;
                case 226:
                    key2 = 244;
                    break;
                case 227:
                    key2 = 242;
                    break;
                case 228:
                    key2 = 235;
                    break;
                case 229:
                    key2 = 176;
                    break;
                case 230:
                    key2 = 161;
                    break;
                case 231:
                    key2 = 214;
                    break;
                case 232:
                    key2 = 89;
                    break;
                case 233:
                    key2 = 204;
                    break;
                case 234:
                    key2 = 31;
                    break;
                case 235:
                    key2 = 172;
                    break;
                case 236:
                    key2 = 96;
                    break;
                case 237:
                    key2 = 180;
                    break;
                case 238:
                    key2 = 170;
                    break;
                case 239:
                    key2 = 166;
                    break;
                case 240:
                    key2 = 114;
                    break;
                case 241:
                    key2 = 156;
                    break;
                case 242:
                    key2 = 60;
                    break;
                case 243:
                    key2 = 194;
                    break;
                case 244:
                    key2 = 142;
                    break;
                case 245:
                    key2 = 192;
                    break;
                case 246:
                    key2 = 190;
                    break;
                case 247:
                    key2 = 4;
                    break;
                case 248:
                    key2 = 239;
                    break;
                case 249:
                    key2 = 132;
                    break;
                case 250:
                    key2 = 62;
                    break;
                case 251:
                    key2 = 51;
                    break;
                case 252:
                    key2 = 255;
                    break;
                case 253:
                    key2 = 36;
                    break;
                case 254:
                    key2 = 152;
                    break;
            }
            // Two running keys come from length: j from its low byte and i from its second byte,
            // each minus key2 and wrapped into 0–255. With length 0x1234 and key2 38, j = 0x34 −
            // 38 = 14, and i = 0x12 − 38 = −20, which wraps to 236; bits of length above 16 play
            // no part.
            int i = key2 & 0xff;
            int j = length & 0xff;
            mixed = j - i;
            j = mixed >= 0 ? mixed : mixed + 256;
            i = (length & 0xffff) >>> 8;
            length = i - key2;
            i = length >= 0 ? length : length + 256;
            // From here, length is reused as the position in the array, so the original length
            // value is gone.
            length = 0;
            do {
                if (length >= array.length) {
                    break;
                }
                // Even positions are XORed with j and odd ones with i. After each step, that key
                // is rotated right by three bits within a byte and XORed with the character just
                // produced, so each output depends on all earlier ones of the same parity. For j =
                // 14 (00001110), the rotation gives 11000001, which is 193, before the XOR.
                if (length % 2 == 0) {
                    array[length] = (char) (array[length] ^ j);
                    j = (j >>> 3 | j << 5) ^ array[length];
                    j &= 0xff;
                } else {
                    array[length] = (char) (array[length] ^ i);
                    i = (i >>> 3 | i << 5) ^ array[length];
                    i &= 0xff;
                }
                length++;
            } while (true);
            // The result is interned before caching, so equal texts from different slots share one
            // String instance.
            decodedCache[index] = new String(array).intern();
        }
        return decodedCache[index];
    }

    /**
     * T is inferred at the call site as an unchecked type, so a checked Throwable such as
     * ClassNotFoundException passes through without a throws clause. The cast is erased at run
     * time, so t itself is thrown and no RuntimeException is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Static, so one value governs every caller: null selects the full type dispatch and
     * per-character escaping, and any array selects the short paths.
     */
    private static transient String strings[];
    /**
     * Read only by decode, which works on a copy of the chosen entry.
     */
    private static final transient String encodedTable[];
    /**
     * Same length as encodedTable; a null slot means that entry has not been worked out yet.
     */
    private static final transient String decodedCache[];
    protected static transient String seed = "47152";

}
