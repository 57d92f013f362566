package welsara;

final class StringTable {
    @Marker3
    protected final static transient PatternWrapper descriptor;
    protected final static transient StringTable instance;

    private StringTable() {
    }

    static {
        // decodes the packed, length-prefixed string chunks
        String[] translated = new String[15];
        int offset = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0005';
        int index = -1;
        boolean secondPass = false;
        while (true) {
            int state = 117;
            index++;
            String fragment = source.substring(index, index + chunkLength);
            char[] cipher = fragment.toCharArray();
            int cursor = 0;
            boolean unchecked = cipher.length <= 1;
            while (unchecked || cursor < cipher.length) {
                unchecked = false;
                int mask;
                switch (cursor % 7) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                cipher[cursor] = (char) (cipher[cursor] ^ (state ^ mask));
                cursor++;
            }
            translated[offset++] = new String(cipher).intern();
            if ((index += chunkLength) < sourceLength) {
                chunkLength = source.charAt(index);
                continue;
            }
            if (secondPass) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0007';
            index = -1;
            secondPass = true;
        }

        instance = new StringTable();
        String piece = "";
        String otherPiece = "";
        String joined = "" + piece;
        String closingGroup = "" + otherPiece + "" + "" + otherPiece + "" + otherPiece + ')';
        String group = '(' + piece + "" + piece + "" + joined + "" + "" + piece + "" + joined + "" + ""
                + closingGroup + "" + piece + ')';
        String pattern = "" + group + "";
        descriptor = new PatternWrapper(pattern);
    }
}
