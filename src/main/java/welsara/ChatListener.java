package welsara;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.event.EventHandler;

public final class ChatListener implements Listener2 {

    private final transient ConfigManager configManager;
    private final transient CacheOwner muteManager;
    private final transient ByteWriter host;

    private static final transient String[] encodedStrings;
    private static final transient String[] decodedStrings;

    @EventHandler(priority = -68)
    public final void onChat(ChatEvent event) {
        final String flag = Flags3.getFlag();
        if (flag == null) {
            if (event.isCancelled()) {
                return;
            }
        }
        Connection sender = event.getSender();
        if (!(sender instanceof ProxiedPlayer)) {
            sender = null;
        }
        final ProxiedPlayer player = (ProxiedPlayer) sender;
        if (player == null) {
            return;
        }
        final String message = event.getMessage();
        // Players holding neither permission are subject to the locked chat
        boolean locked = this.muteManager.chatLocked;
        if (flag == null && locked) {
            locked = !player.hasPermission("") && !player.hasPermission("");
        }
        if (locked) {
            int length = message.length();
            if (flag == null) {
                length = length == 0 ? 1 : 0;
            }
            int delimiterCount = 1;
            if (length != 0 || (flag == null && message.charAt(0) != '/')) {
                this.cancelAndNotify(event, player, null);
                if (flag == null) {
                    return;
                }
            } else if (flag != null) {
                delimiterCount = 0;
            }
            final String[] delimiters = new String[delimiterCount];
            delimiters[0] = (" ");
            final String firstWord = (String) ObjectCache.split(message, delimiters, false, 0, 6, null).get(0);
            final Settings2 settings = this.configManager.getSettings();
            if (settings.isFirstWordCheckEnabled()) {
                if (flag != null || ObjectCache.contains(firstWord, "", false, 2, null)) {
                    this.cancelAndNotify(event, player, null);
                    return;
                }
            }
            String lowerCase = message.toLowerCase();
            if (flag != null || ObjectCache.contains(lowerCase, "  ", false, 2, null)) {
                lowerCase = new PatternWrapper("").replace(lowerCase, "");
            }
            boolean blocked = false;
            final String[] exactWords = settings.getLockExactWords();
            if (flag == null) {
                for (int i = 0; i < exactWords.length; ++i) {
                    if (Comparisons.areEqual(exactWords[i], lowerCase)) {
                        blocked = true;
                        break;
                    }
                }
            }
            if (!blocked) {
                final String[] prefixes = settings.getLockPrefixes();
                if (flag == null) {
                    for (int j = 0; j < prefixes.length; ++j) {
                        if (ObjectCache.startsWith(lowerCase, prefixes[j], false, 2, null)) {
                            blocked = true;
                            break;
                        }
                    }
                }
            }
            if (blocked) {
                this.cancelAndNotify(event, player, null);
            }
            return;
        }
        String hostAddress = null;
        final InetSocketAddress inetSocketAddress = player.getAddress();
        if (inetSocketAddress != null) {
            final InetAddress address = inetSocketAddress.getAddress();
            if (address != null) {
                hostAddress = address.getHostAddress();
            }
        }
        if (flag != null) {
            return;
        }
        final CacheStore cacheStore = this.muteManager.lookup(player.getUniqueId(), hostAddress);
        if (cacheStore == null) {
            return;
        }
        // Muted players may not chat, only run commands that are not listed
        if (message.length() == 0 || message.charAt(0) != '/') {
            this.cancelAndNotify(event, player, cacheStore);
            return;
        }
        final String[] delimiters = new String[1];
        delimiters[0] = (" ");
        final String firstWord = (String) ObjectCache.split(message, delimiters, false, 0, 6, null).get(0);
        final Settings2 settings = this.configManager.getSettings();
        if (settings.isFirstWordCheckEnabled()) {
            if (ObjectCache.contains(firstWord, "", false, 2, null)) {
                this.cancelAndNotify(event, player, cacheStore);
                return;
            }
        }
        final String lowerCase = message.toLowerCase();
        final String[] startWords = settings.getMutePrefixes();
        boolean blocked = false;
        for (int k = 0; k < startWords.length; ++k) {
            if (ObjectCache.startsWith(lowerCase, startWords[k], false, 2, null)) {
                blocked = true;
                break;
            }
        }
        if (blocked || ConfigValueHolder.contains(settings.getMuteExactWords(), lowerCase)) {
            this.cancelAndNotify(event, player, cacheStore);
        }
    }

    private final void cancelAndNotify(final ChatEvent chatEvent, final ProxiedPlayer proxiedPlayer, final CacheStore cacheStore) {
        final String flag = Flags3.getFlag();
        chatEvent.setCancelled(true);
        final CommandSender2 sender = this.host.getOrCreateSender(proxiedPlayer);
        if (flag == null) {
            if (cacheStore == null) {
                BaseCommand.formatter.sendHoverText(sender, Messages.MUTED_CHAT);
                return;
            }
            this.muteManager.sendMuteNotice(sender, chatEvent.getMessage(), cacheStore);
        }
        if (flag == null) {
            return;
        }
        BaseCommand.formatter.sendHoverText(sender, Messages.MUTED_CHAT);
    }

    public ChatListener(final ByteWriter host) {
        this.host = host;
        this.configManager = this.host.get(ConfigManager.class);
        this.muteManager = this.host.get(CacheOwner.class);
    }

    private static final String decodeString(final int id, final int key) {
        final int slot = (id ^ 0xFFFFF622) & 0xFFFF;
        if (ChatListener.decodedStrings[slot] == null) {
            final char[] charArray = ChatListener.encodedStrings[slot].toCharArray();
            final int seed = switch (charArray[0] & 0xFF) {
                default -> 166;
                case '\0' -> 252;
                case '\u0001' -> 103;
                case '\u0002' -> 124;
                case '\u0003' -> 119;
                case '\u0004' -> 3;
                case '\u0005' -> 155;
                case '\u0006' -> 66;
                case '\u0007' -> 17;
                case '\b' -> 162;
                case '\t' -> 25;
                case '\n' -> 224;
                case '\u000b' -> 99;
                case '\f' -> 168;
                case '\r' -> 230;
                case '\u000e' -> 186;
                case '\u000f' -> 51;
                case '\u0010' -> 221;
                case '\u0011' -> 211;
                case '\u0012' -> 239;
                case '\u0013' -> 7;
                case '\u0014' -> 248;
                case '\u0015' -> 47;
                case '\u0016' -> 250;
                case '\u0017' -> 117;
                case '\u0018' -> 185;
                case '\u0019' -> 180;
                case '\u001a' -> 143;
                case '\u001b' -> 49;
                case '\u001c' -> 73;
                case '\u001d' -> 222;
                case '\u001e' -> 27;
                case '\u001f' -> 71;
                case ' ' -> 131;
                case '!' -> 165;
                case '\"' -> 171;
                case '#' -> 80;
                case '$' -> 183;
                case '%' -> 41;
                case '&' -> 175;
                case '\'' -> 136;
                case '(' -> 198;
                case ')' -> 232;
                case '*' -> 91;
                case '+' -> 8;
                case ',' -> 19;
                case '-' -> 154;
                case '.' -> 72;
                case '/' -> 1;
                case '0' -> 135;
                case '1' -> 190;
                case '2' -> 104;
                case '3' -> 247;
                case '4' -> 79;
                case '5' -> 255;
                case '6' -> 228;
                case '7' -> 43;
                case '8' -> 83;
                case '9' -> 205;
                case ':' -> 54;
                case ';' -> 58;
                case '<' -> 133;
                case '=' -> 144;
                case '>' -> 251;
                case '?' -> 92;
                case '@' -> 191;
                case 'A' -> 81;
                case 'B' -> 22;
                case 'C' -> 206;
                case 'D' -> 112;
                case 'E' -> 67;
                case 'F' -> 218;
                case 'G' -> 65;
                case 'H' -> 236;
                case 'I' -> 145;
                case 'J' -> 94;
                case 'K' -> 181;
                case 'L' -> 253;
                case 'M' -> 122;
                case 'N' -> 10;
                case 'O' -> 193;
                case 'P' -> 52;
                case 'Q' -> 106;
                case 'R' -> 93;
                case 'S' -> 235;
                case 'T' -> 29;
                case 'U' -> 194;
                case 'V' -> 161;
                case 'W' -> 86;
                case 'X' -> 16;
                case 'Y' -> 101;
                case 'Z' -> 68;
                case '[' -> 114;
                case '\\' -> 13;
                case ']' -> 203;
                case '^' -> 210;
                case '_' -> 213;
                case '`' -> 107;
                case 'a' -> 227;
                case 'b' -> 50;
                case 'c' -> 134;
                case 'd' -> 110;
                case 'e' -> 111;
                case 'f' -> 188;
                case 'g' -> 231;
                case 'h' -> 220;
                case 'i' -> 5;
                case 'j' -> 40;
                case 'k' -> 240;
                case 'l' -> 88;
                case 'm' -> 35;
                case 'n' -> 243;
                case 'o' -> 69;
                case 'p' -> 61;
                case 'q' -> 55;
                case 'r' -> 45;
                case 's' -> 225;
                case 't' -> 140;
                case 'u' -> 46;
                case 'v' -> 2;
                case 'w' -> 197;
                case 'x' -> 95;
                case 'y' -> 167;
                case 'z' -> 244;
                case '{' -> 160;
                case '|' -> 164;
                case '}' -> 172;
                case '~' -> 148;
                case '\u007f' -> 163;
                case '\u0080' -> 23;
                case '\u0081' -> 84;
                case '\u0082' -> 87;
                case '\u0083' -> 109;
                case '\u0084' -> 48;
                case '\u0085' -> 173;
                case '\u0086' -> 204;
                case '\u0087' -> 199;
                case '\u0088' -> 34;
                case '\u0089' -> 132;
                case '\u008a' -> 77;
                case '\u008b' -> 150;
                case '\u008c' -> 208;
                case '\u008d' -> 142;
                case '\u008e' -> 187;
                case '\u008f' -> 214;
                case '\u0090' -> 242;
                case '\u0091' -> 78;
                case '\u0092' -> 38;
                case '\u0093' -> 176;
                case '\u0094' -> 223;
                case '\u0095' -> 33;
                case '\u0096' -> 127;
                case '\u0097' -> 153;
                case '\u0098' -> 245;
                case '\u0099' -> 233;
                case '\u009a' -> 63;
                case '\u009b' -> 178;
                case '\u009c' -> 209;
                case '\u009d' -> 212;
                case '\u009e' -> 237;
                case '\u009f' -> 123;
                case '\u00a0' -> 151;
                case '¡' -> 85;
                case '¢' -> 76;
                case '£' -> 44;
                case '¤' -> 105;
                case '¥' -> 149;
                case '¦' -> 113;
                case '§' -> 90;
                case '¨' -> 57;
                case '©' -> 192;
                case 'ª' -> 152;
                case '«' -> 216;
                case '¬' -> 177;
                case '\u00ad' -> 139;
                case '®' -> 158;
                case '¯' -> 215;
                case '°' -> 0;
                case '±' -> 246;
                case '²' -> 179;
                case '³' -> 138;
                case '´' -> 9;
                case 'µ' -> 6;
                case '¶' -> 36;
                case '·' -> 75;
                case '¸' -> 24;
                case '¹' -> 21;
                case 'º' -> 116;
                case '»' -> 207;
                case '¼' -> 97;
                case '½' -> 121;
                case '¾' -> 201;
                case '¿' -> 96;
                case 'À' -> 39;
                case 'Á' -> 169;
                case 'Â' -> 37;
                case 'Ã' -> 28;
                case 'Ä' -> 219;
                case 'Å' -> 170;
                case 'Æ' -> 234;
                case 'Ç' -> 60;
                case 'È' -> 12;
                case 'É' -> 159;
                case 'Ê' -> 157;
                case 'Ë' -> 31;
                case 'Ì' -> 156;
                case 'Í' -> 11;
                case 'Î' -> 182;
                case 'Ï' -> 200;
                case 'Ð' -> 82;
                case 'Ñ' -> 195;
                case 'Ò' -> 226;
                case 'Ó' -> 4;
                case 'Ô' -> 30;
                case 'Õ' -> 229;
                case 'Ö' -> 120;
                case '×' -> 26;
                case 'Ø' -> 115;
                case 'Ù' -> 32;
                case 'Ú' -> 20;
                case 'Û' -> 189;
                case 'Ü' -> 74;
                case 'Ý' -> 129;
                case 'Þ' -> 53;
                case 'ß' -> 14;
                case 'à' -> 42;
                case 'á' -> 70;
                case 'â' -> 254;
                case 'ã' -> 62;
                case 'ä' -> 238;
                case 'å' -> 147;
                case 'æ' -> 108;
                case 'ç' -> 64;
                case 'è' -> 137;
                case 'é' -> 118;
                case 'ê' -> 98;
                case 'ë' -> 59;
                case 'ì' -> 130;
                case 'í' -> 15;
                case 'î' -> 249;
                case 'ï' -> 126;
                case 'ð' -> 184;
                case 'ñ' -> 128;
                case 'ò' -> 125;
                case 'ó' -> 141;
                case 'ô' -> 146;
                case 'õ' -> 89;
                case 'ö' -> 100;
                case '÷' -> 241;
                case 'ø' -> 196;
                case 'ù' -> 102;
                case 'ú' -> 202;
                case 'û' -> 217;
                case 'ü' -> 18;
                case 'ý' -> 56;
                case 'þ' -> 174;
            };
            int evenKey = (key & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char) evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] ^= (char) oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            decodedStrings[slot] = new String(charArray).intern();
        }
        return ChatListener.decodedStrings[slot];
    }

    static {
        while (!ChatListener.class.getName().equals("") && (ChatListener.class.getModifiers() & 8) != 0) {
        }
        encodedStrings = new String[]{"", "", "", ""};
        decodedStrings = new String[4];
    }
}
