package welsara;

import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.plugin.RegisteredServiceProvider;

final class VaultExemptChecker {
    protected static final transient VaultExemptChecker instance;
    private static final transient String[] encodedStrings;
    private static final transient String[] decodedStrings;

    static {
        // Spins while the class is not in its expected package.
        while (!VaultExemptChecker.class.getName().startsWith("welsara")) {
        }
        encodedStrings = new String[]{"",
                "",
                "",
                ""};
        decodedStrings = new String[4];
        instance = new VaultExemptChecker();
    }

    private VaultExemptChecker() {
    }

    public final boolean isExempt(ByteWriter server, String player, UUID uuid, String kind, Object vaultPermission, ConfigManager config) {
        boolean active = OnlinePlayerTracker.isActive();
        Object candidate = player;
        Object checked = "";
        if (!active) {
            try {
                if (ObjectCache.contains(player, "", false, 2, null)) {
                    return false;
                }
            } catch (Exception e) {
                Diagnostics.report();
                throw e;
            }
            candidate = vaultPermission;
            checked = candidate;
        }
        if (!(checked instanceof Permission)) {
            candidate = null;
        }
        Permission perm = (Permission) candidate;
        if (perm == null) {
            return false;
        }
        OfflinePlayer offlinePlayer = StateCheck.current.server(server).getServer().getOfflinePlayer(uuid);
        try {
            List worlds = StateCheck.current.server(server).getServer().getWorlds();
            try {
                if (worlds.isEmpty()) {
                    return false;
                }
            } catch (Exception e) {
                Diagnostics.report();
                throw e;
            }
            String worldName = config.getSettings().worldName();
            try {
                if (Comparisons.areEqual(worldName, "default")) {
                    worldName = ((World) worlds.get(0)).getName();
                }
            } catch (Exception e) {
                Diagnostics.report();
                throw e;
            }
            String[] exemptGroups = config.getSettings().exemptGroups();
            boolean hasGroups;
            try {
                hasGroups = exemptGroups.length != 0;
            } catch (Exception e) {
                Diagnostics.report();
                throw e;
            }
            if (hasGroups) {
                boolean groupSupport;
                try {
                    groupSupport = perm.hasGroupSupport();
                } catch (Exception e) {
                    Diagnostics.report();
                    throw e;
                }
                if (groupSupport) {
                    String[] playerGroups = perm.getPlayerGroups(worldName, offlinePlayer);
                    for (String group : exemptGroups) {
                        for (String entry : playerGroups) {
                            boolean match;
                            try {
                                match = ObjectCache.equalsIgnoreCase(group, entry, true);
                            } catch (Exception e) {
                                Diagnostics.report();
                                throw e;
                            }
                            if (match) {
                                return true;
                            }
                        }
                    }
                }
            }
            if (perm.playerHas(worldName, offlinePlayer, "welsara.exempt")) {
                return true;
            }
            String type = kind.toLowerCase();
            boolean typeExempt;
            try {
                typeExempt = perm.playerHas(worldName, offlinePlayer, "welsara.exempt." + type);
            } catch (Exception e) {
                Diagnostics.report();
                throw e;
            }
            return typeExempt;
        } catch (Exception ex) {
            Diagnostics.report();
            config.logError(ex);
            return false;
        } catch (NoSuchMethodError e) {
            Diagnostics.report();
            config.reportFailure(1, e);
            server.getLogger().warning("Outdated version of Vault detected! Exempt checking disabled.");
            config.getSettings().setVaultEnabled(false);
            return false;
        }
    }

    public final Object getServiceProvider(ByteWriter server, Class<?> clazz) {
        boolean active = OnlinePlayerTracker.isActive();
        try {
            RegisteredServiceProvider registeredServiceProvider = StateCheck.current.server(server).getServer().getServicesManager().getRegistration(clazz);
            Object provider = registeredServiceProvider;
            if (!active) {
                try {
                    if (provider == null) {
                        return null;
                    }
                    provider = registeredServiceProvider.getProvider();
                } catch (NoClassDefFoundError e) {
                    Diagnostics.report();
                    throw e;
                }
            }
            return provider;
        } catch (NoClassDefFoundError e) {
            Diagnostics.report();
            return null;
        }
    }

    // Lazily decodes and caches an entry of the string table.
    private static final String decodeString(int id, int key) {
        int slot = (id ^ 0x2FE0) & 0xFFFF;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int first = chars[0] & 255;
            char c;
            switch (first) {
                case 0: {
                    c = 'i';
                    break;
                }
                case 1: {
                    c = '\u00b3';
                    break;
                }
                case 2: {
                    c = '\u00a8';
                    break;
                }
                case 3: {
                    c = '\u00e5';
                    break;
                }
                case 4: {
                    c = '\r';
                    break;
                }
                case 5: {
                    c = '\u00a2';
                    break;
                }
                case 6: {
                    c = '\u00c7';
                    break;
                }
                case 7: {
                    c = '\u00a0';
                    break;
                }
                case 8: {
                    c = '\u0096';
                    break;
                }
                case 9: {
                    c = '\u009b';
                    break;
                }
                case 10: {
                    c = '\u00c9';
                    break;
                }
                case 11: {
                    c = '\u007f';
                    break;
                }
                case 12: {
                    c = '\u00ed';
                    break;
                }
                case 13: {
                    c = '\u0087';
                    break;
                }
                case 14: {
                    c = '\u00f8';
                    break;
                }
                case 15: {
                    c = '\u00ea';
                    break;
                }
                case 16: {
                    c = '\u001a';
                    break;
                }
                case 17: {
                    c = 'G';
                    break;
                }
                case 18: {
                    c = '\u00b2';
                    break;
                }
                case 19: {
                    c = '\u0006';
                    break;
                }
                case 20: {
                    c = '\u001f';
                    break;
                }
                case 21: {
                    c = '\u00b0';
                    break;
                }
                case 22: {
                    c = 'U';
                    break;
                }
                case 23: {
                    c = '\u00f1';
                    break;
                }
                case 24: {
                    c = '\u008a';
                    break;
                }
                case 25: {
                    c = '\u0001';
                    break;
                }
                case 26: {
                    c = '{';
                    break;
                }
                case 27: {
                    c = '3';
                    break;
                }
                case 28: {
                    c = '\u0082';
                    break;
                }
                case 29: {
                    c = '\u00de';
                    break;
                }
                case 30: {
                    c = '\u00d2';
                    break;
                }
                case 31: {
                    c = '.';
                    break;
                }
                case 32: {
                    c = 'C';
                    break;
                }
                case 33: {
                    c = 'H';
                    break;
                }
                case 34: {
                    c = 'A';
                    break;
                }
                case 35: {
                    c = 'm';
                    break;
                }
                case 36: {
                    c = '\u00fd';
                    break;
                }
                case 37: {
                    c = '\b';
                    break;
                }
                case 38: {
                    c = '\u00f4';
                    break;
                }
                case 39: {
                    c = '\u00b8';
                    break;
                }
                case 40: {
                    c = '>';
                    break;
                }
                case 41: {
                    c = '\u00bf';
                    break;
                }
                case 42: {
                    c = '\u0091';
                    break;
                }
                case 43: {
                    c = '\u000b';
                    break;
                }
                case 44: {
                    c = '\u0098';
                    break;
                }
                case 45: {
                    c = '\u00c4';
                    break;
                }
                case 46: {
                    c = '\u0018';
                    break;
                }
                case 47: {
                    c = ',';
                    break;
                }
                case 48: {
                    c = '\u0011';
                    break;
                }
                case 49: {
                    c = 'd';
                    break;
                }
                case 50: {
                    c = '\u00cf';
                    break;
                }
                case 51: {
                    c = 'y';
                    break;
                }
                case 52: {
                    c = 'q';
                    break;
                }
                case 53: {
                    c = '\u008f';
                    break;
                }
                case 54: {
                    c = '\f';
                    break;
                }
                case 55: {
                    c = '/';
                    break;
                }
                case 56: {
                    c = '\u00ce';
                    break;
                }
                case 57: {
                    c = 'R';
                    break;
                }
                case 58: {
                    c = 'w';
                    break;
                }
                case 59: {
                    c = 'p';
                    break;
                }
                case 60: {
                    c = 'f';
                    break;
                }
                case 61: {
                    c = '\u0092';
                    break;
                }
                case 62: {
                    c = 'B';
                    break;
                }
                case 63: {
                    c = '<';
                    break;
                }
                case 64: {
                    c = '\u00c8';
                    break;
                }
                case 65: {
                    c = '\u001c';
                    break;
                }
                case 66: {
                    c = 't';
                    break;
                }
                case 67: {
                    c = '[';
                    break;
                }
                case 68: {
                    c = 'P';
                    break;
                }
                case 69: {
                    c = '\u00ab';
                    break;
                }
                case 70: {
                    c = 'T';
                    break;
                }
                case 71: {
                    c = '\u00f0';
                    break;
                }
                case 72: {
                    c = '\u0012';
                    break;
                }
                case 73: {
                    c = '\u00bb';
                    break;
                }
                case 74: {
                    c = '\u00b4';
                    break;
                }
                case 75: {
                    c = '\u00bd';
                    break;
                }
                case 76: {
                    c = '\u0000';
                    break;
                }
                case 77: {
                    c = 'v';
                    break;
                }
                case 78: {
                    c = '\u00ba';
                    break;
                }
                case 79: {
                    c = '\u00ec';
                    break;
                }
                case 80: {
                    c = '\u0094';
                    break;
                }
                case 81: {
                    c = '\u0080';
                    break;
                }
                case 82: {
                    c = '\u00cb';
                    break;
                }
                case 83: {
                    c = '\u0017';
                    break;
                }
                case 84: {
                    c = '\u00cd';
                    break;
                }
                case 85: {
                    c = '\u0083';
                    break;
                }
                case 86: {
                    c = 'Y';
                    break;
                }
                case 87: {
                    c = '\u0003';
                    break;
                }
                case 88: {
                    c = '\u00fa';
                    break;
                }
                case 89: {
                    c = 'I';
                    break;
                }
                case 90: {
                    c = '\u00c1';
                    break;
                }
                case 91: {
                    c = '\u00d6';
                    break;
                }
                case 92: {
                    c = '8';
                    break;
                }
                case 93: {
                    c = '\u0014';
                    break;
                }
                case 94: {
                    c = '\u0085';
                    break;
                }
                case 95: {
                    c = '\u0019';
                    break;
                }
                case 96: {
                    c = '\u009f';
                    break;
                }
                case 97: {
                    c = '\u00b9';
                    break;
                }
                case 98: {
                    c = '\u00ca';
                    break;
                }
                case 99: {
                    c = '\u00a4';
                    break;
                }
                case 100: {
                    c = ' ';
                    break;
                }
                case 101: {
                    c = '\u00d3';
                    break;
                }
                case 102: {
                    c = '\u0090';
                    break;
                }
                case 103: {
                    c = '\u00a7';
                    break;
                }
                case 104: {
                    c = '&';
                    break;
                }
                case 105: {
                    c = '1';
                    break;
                }
                case 106: {
                    c = '\u00f2';
                    break;
                }
                case 107: {
                    c = '\u00ff';
                    break;
                }
                case 108: {
                    c = '#';
                    break;
                }
                case 109: {
                    c = '\u00b1';
                    break;
                }
                case 110: {
                    c = '\u00ac';
                    break;
                }
                case 111: {
                    c = '\u0002';
                    break;
                }
                case 112: {
                    c = '\u0016';
                    break;
                }
                case 113: {
                    c = '\u008d';
                    break;
                }
                case 114: {
                    c = '?';
                    break;
                }
                case 115: {
                    c = ';';
                    break;
                }
                case 116: {
                    c = '\u00e6';
                    break;
                }
                case 117: {
                    c = '\u00be';
                    break;
                }
                case 118: {
                    c = '*';
                    break;
                }
                case 119: {
                    c = 'z';
                    break;
                }
                case 120: {
                    c = '\u0007';
                    break;
                }
                case 121: {
                    c = '\u00c5';
                    break;
                }
                case 122: {
                    c = 'J';
                    break;
                }
                case 123: {
                    c = '-';
                    break;
                }
                case 124: {
                    c = '\u00a3';
                    break;
                }
                case 125: {
                    c = 'c';
                    break;
                }
                case 126: {
                    c = '\u00fc';
                    break;
                }
                case 127: {
                    c = '\u000e';
                    break;
                }
                case 128: {
                    c = '7';
                    break;
                }
                case 129: {
                    c = '5';
                    break;
                }
                case 130: {
                    c = '\u00b7';
                    break;
                }
                case 131: {
                    c = 'O';
                    break;
                }
                case 132: {
                    c = 'Q';
                    break;
                }
                case 133: {
                    c = '\u00cc';
                    break;
                }
                case 134: {
                    c = '\u008e';
                    break;
                }
                case 135: {
                    c = '\u00af';
                    break;
                }
                case 136: {
                    c = '\u00ae';
                    break;
                }
                case 137: {
                    c = '\u00c2';
                    break;
                }
                case 138: {
                    c = '\\';
                    break;
                }
                case 139: {
                    c = '\u0097';
                    break;
                }
                case 140: {
                    c = '\u0099';
                    break;
                }
                case 141: {
                    c = '\u00e7';
                    break;
                }
                case 142: {
                    c = 'n';
                    break;
                }
                case 143: {
                    c = 'k';
                    break;
                }
                case 144: {
                    c = '\u00aa';
                    break;
                }
                case 145: {
                    c = '\u00f6';
                    break;
                }
                case 146: {
                    c = 'Z';
                    break;
                }
                case 147: {
                    c = 'V';
                    break;
                }
                case 148: {
                    c = '\u009e';
                    break;
                }
                case 149: {
                    c = '\u00ef';
                    break;
                }
                case 150: {
                    c = 'g';
                    break;
                }
                case 151: {
                    c = ':';
                    break;
                }
                case 152: {
                    c = '\u00d4';
                    break;
                }
                case 153: {
                    c = '2';
                    break;
                }
                case 154: {
                    c = 'b';
                    break;
                }
                case 155: {
                    c = '(';
                    break;
                }
                case 156: {
                    c = 'M';
                    break;
                }
                case 157: {
                    c = 's';
                    break;
                }
                case 158: {
                    c = '\u001b';
                    break;
                }
                case 159: {
                    c = '~';
                    break;
                }
                case 160: {
                    c = '\u00e2';
                    break;
                }
                case 161: {
                    c = '\u00f5';
                    break;
                }
                case 162: {
                    c = '\u0010';
                    break;
                }
                case 163: {
                    c = '\u00e4';
                    break;
                }
                case 164: {
                    c = '^';
                    break;
                }
                case 165: {
                    c = '\u00d1';
                    break;
                }
                case 166: {
                    c = '\u00d0';
                    break;
                }
                case 167: {
                    c = '\u00d7';
                    break;
                }
                case 168: {
                    c = '\u00df';
                    break;
                }
                case 169: {
                    c = '4';
                    break;
                }
                case 170: {
                    c = '\u0084';
                    break;
                }
                case 171: {
                    c = 'E';
                    break;
                }
                case 172: {
                    c = '\u000f';
                    break;
                }
                case 173: {
                    c = 'h';
                    break;
                }
                case 174: {
                    c = '\u00dd';
                    break;
                }
                case 175: {
                    c = '=';
                    break;
                }
                case 176: {
                    c = '\'';
                    break;
                }
                case 177: {
                    c = '\u00f9';
                    break;
                }
                case 178: {
                    c = '\u00d9';
                    break;
                }
                case 179: {
                    c = '\u00ee';
                    break;
                }
                case 180: {
                    c = '\"';
                    break;
                }
                case 181: {
                    c = '0';
                    break;
                }
                case 182: {
                    c = '\u00b5';
                    break;
                }
                case 183: {
                    c = 'N';
                    break;
                }
                case 184: {
                    c = '\u00a9';
                    break;
                }
                case 185: {
                    c = '\u00c3';
                    break;
                }
                case 186: {
                    c = '}';
                    break;
                }
                case 187: {
                    c = '\u001e';
                    break;
                }
                case 188: {
                    c = '\u0005';
                    break;
                }
                case 189: {
                    c = '\u0013';
                    break;
                }
                case 190: {
                    c = '\u00e9';
                    break;
                }
                case 191: {
                    c = '\u0081';
                    break;
                }
                case 192: {
                    c = '\u00f7';
                    break;
                }
                case 193: {
                    c = '\u00ad';
                    break;
                }
                case 194: {
                    c = 'S';
                    break;
                }
                case 195: {
                    c = '\u0015';
                    break;
                }
                case 196: {
                    c = '\u0086';
                    break;
                }
                case 197: {
                    c = ')';
                    break;
                }
                case 198: {
                    c = 'o';
                    break;
                }
                case 199: {
                    c = '@';
                    break;
                }
                case 200: {
                    c = '\u00d5';
                    break;
                }
                case 201: {
                    c = '\u00bc';
                    break;
                }
                case 202: {
                    c = '\u00c6';
                    break;
                }
                case 203: {
                    c = 'X';
                    break;
                }
                case 204: {
                    c = 'a';
                    break;
                }
                case 205: {
                    c = '\u00dc';
                    break;
                }
                case 206: {
                    c = '+';
                    break;
                }
                case 207: {
                    c = '\u00f3';
                    break;
                }
                case 208: {
                    c = '|';
                    break;
                }
                case 209: {
                    c = '\u0093';
                    break;
                }
                case 210: {
                    c = '\u00b6';
                    break;
                }
                case 211: {
                    c = '!';
                    break;
                }
                case 212: {
                    c = '\u00c0';
                    break;
                }
                case 213: {
                    c = '\u008c';
                    break;
                }
                case 214: {
                    c = 'K';
                    break;
                }
                case 215: {
                    c = '\u00d8';
                    break;
                }
                case 216: {
                    c = 'r';
                    break;
                }
                case 217: {
                    c = '\u00da';
                    break;
                }
                case 218: {
                    c = '\u009a';
                    break;
                }
                case 219: {
                    c = 'u';
                    break;
                }
                case 220: {
                    c = '\u00fe';
                    break;
                }
                case 221: {
                    c = '\u00fb';
                    break;
                }
                case 222: {
                    c = '$';
                    break;
                }
                case 223: {
                    c = '_';
                    break;
                }
                case 224: {
                    c = 'D';
                    break;
                }
                case 225: {
                    c = '\u0089';
                    break;
                }
                case 226: {
                    c = '\t';
                    break;
                }
                case 227: {
                    c = 'l';
                    break;
                }
                case 228: {
                    c = '\u0088';
                    break;
                }
                case 229: {
                    c = '\u009c';
                    break;
                }
                case 230: {
                    c = '\u00e1';
                    break;
                }
                case 231: {
                    c = '\u001d';
                    break;
                }
                case 232: {
                    c = '\n';
                    break;
                }
                case 233: {
                    c = 'W';
                    break;
                }
                case 234: {
                    c = '\u00a5';
                    break;
                }
                case 235: {
                    c = '6';
                    break;
                }
                case 236: {
                    c = '`';
                    break;
                }
                case 237: {
                    c = ']';
                    break;
                }
                case 238: {
                    c = '\u00e3';
                    break;
                }
                case 239: {
                    c = 'L';
                    break;
                }
                case 240: {
                    c = '\u00a6';
                    break;
                }
                case 241: {
                    c = '9';
                    break;
                }
                case 242: {
                    c = '\u0004';
                    break;
                }
                case 243: {
                    c = '\u00e0';
                    break;
                }
                case 244: {
                    c = '%';
                    break;
                }
                case 245: {
                    c = 'e';
                    break;
                }
                case 246: {
                    c = '\u008b';
                    break;
                }
                case 247: {
                    c = '\u00eb';
                    break;
                }
                case 248: {
                    c = 'F';
                    break;
                }
                case 249: {
                    c = '\u0095';
                    break;
                }
                case 250: {
                    c = 'j';
                    break;
                }
                case 251: {
                    c = '\u009d';
                    break;
                }
                case 252: {
                    c = 'x';
                    break;
                }
                case 253: {
                    c = '\u00a1';
                    break;
                }
                case 254: {
                    c = '\u00e8';
                    break;
                }
                default: {
                    c = '\u00db';
                }
            }
            int seed = c;
            int evenKey = (key & 255) - seed & 255;
            int oddKey = (key >>> 8 & 255) - seed & 255;
            int i = 0;
            while (i < chars.length) {
                boolean even = i % 2 == 0;
                if (even) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = (char) ((evenKey << 5 | evenKey >>> 3) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = (char) ((oddKey << 5 | oddKey >>> 3) ^ chars[i]) & 255;
                }
                ++i;
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }
}
