/*
 * Turns packed long keys into Class and Method objects at run time, and supplies small helpers
 * that box primitive values into Object arrays. Text passes through two layers. decodeString
 * undoes a byte-keyed XOR over a string table and caches the result. initTables stores those
 * results in the shared classes array, and decryptName then applies a second XOR keyed by the
 * long, caching the final text in classNames at the same index. resolveClass and resolveMethod
 * read that text as a class name or as a separator-delimited method spec, look the target up by
 * reflection and overwrite the classes slot with the Class or Method, so later calls with the same
 * key skip decoding. initTables must have filled both arrays before decryptName, resolveClass or
 * resolveMethod runs, because all three index them directly.
 */
package welsara;

import java.lang.reflect.Method;

/**
 * Has only static state and static methods, so the lookup tables are shared by every caller in the
 * process. Entries in classes are replaced in place as they are resolved: text first, then a Class
 * or a Method.
 */
final class ReflectionLookup {
    /**
     * Indexed by the key's top bits. A slot holds the once-decoded text that decryptName still has
     * to XOR, or, after resolution, the Class or Method it names. resolveClass and resolveMethod
     * test instanceof String to tell an unresolved slot from a cached result.
     */
    private static transient Object[] classes;
    /**
     * Runs parallel to classes with the same indexing. A non-null slot means decryptName has
     * already produced the final text for that index, so it returns early. initTables fills a few
     * slots here directly, together with the matching primitive Class in classes.
     */
    private static transient String[] classNames;

    /**
     * Does nothing; every member is static, so an instance carries no state of its own.
     */
    public ReflectionLookup() {
    }

    /*
     * Decodes the entry at the index held in the key's top bits. The six 7-bit
     * parts of the key's low bits, each lowered by a shift picked from bits 42-47,
     * are XOR-ed over the characters in turn; a part of zero ends the decoding.
     */
    private static final int decryptName(long key) {
        // Returns the slot index rather than the text, and callers read the decoded text from
        // classNames[index] afterwards. The index is every bit from 46 upward, so it must be below
        // 352, the length initTables allocates, or the array access throws
        // ArrayIndexOutOfBoundsException.
        int index = (int)(key >>> 46);
        // Once any call has decoded this index, later calls with the same index return here at
        // once, whatever the key's lower bits are.
        if (classNames[index] != null) {
            return index;
        }
        // The slot still holds the text placed by initTables and is cast to String below. So it
        // must not already hold a resolved Class or Method while classNames is null for the same
        // index.
        Object encoded = classes[index];
        int shift = 0;
        // Takes six bits, 42 to 47. Bits 46 and 47 also form the low two bits of the index, so the
        // two fields overlap. Example: key 5L << 46 gives index 5 and, here, (5 << 4) & 0x3F = 80
        // - 64 = 16, which the switch maps to a shift of 18.
        int selector = (int)(key >>> 42 & 0x3FL);
        // Maps each selector to a shift between 0 and 63. That shift is later subtracted, modulo
        // 128, from every 7-bit key part.
        switch (selector) {
            case 0: {
                shift = 46;
                break;
            }
            case 1: {
                shift = 34;
                break;
            }
            case 2: {
                shift = 0;
                break;
            }
            case 3: {
                shift = 61;
                break;
            }
            case 4: {
                shift = 45;
                break;
            }
            case 5: {
                shift = 39;
                break;
            }
            case 6: {
                shift = 38;
                break;
            }
            case 7: {
                shift = 21;
                break;
            }
            case 8: {
                shift = 12;
                break;
            }
            case 9: {
                shift = 55;
                break;
            }
            case 10: {
                shift = 47;
                break;
            }
            case 11: {
                shift = 43;
                break;
            }
            case 12: {
                shift = 58;
                break;
            }
            case 13: {
                shift = 57;
                break;
            }
            case 14: {
                shift = 29;
                break;
            }
            case 15: {
                shift = 41;
                break;
            }
            case 16: {
                shift = 18;
                break;
            }
            case 17: {
                shift = 3;
                break;
            }
            case 18: {
                shift = 6;
                break;
            }
            case 19: {
                shift = 40;
                break;
            }
            case 20: {
                shift = 48;
                break;
            }
            case 21: {
                shift = 36;
                break;
            }
            case 22: {
                shift = 31;
                break;
            }
            case 23: {
                shift = 54;
                break;
            }
            case 24: {
                shift = 10;
                break;
            }
            case 25: {
                shift = 32;
                break;
            }
            case 26: {
                shift = 33;
                break;
            }
            case 27: {
                shift = 53;
                break;
            }
            case 28: {
                shift = 15;
                break;
            }
            case 29: {
                shift = 49;
                break;
            }
            case 30: {
                shift = 7;
                break;
            }
            case 31: {
                shift = 59;
                break;
            }
            case 32: {
                shift = 37;
                break;
            }
            case 33: {
                shift = 1;
                break;
            }
            case 34: {
                shift = 13;
                break;
            }
            case 35: {
                shift = 19;
                break;
            }
            case 36: {
                shift = 50;
                break;
            }
            case 37: {
                shift = 9;
                break;
            }
            case 38: {
                shift = 44;
                break;
            }
            case 39: {
                shift = 22;
                break;
            }
            case 40: {
                shift = 4;
                break;
            }
            case 41: {
                shift = 35;
                break;
            }
            case 42: {
                shift = 26;
                break;
            }
            case 43: {
                shift = 42;
                break;
            }
            case 44: {
                shift = 27;
                break;
            }
            case 45: {
                shift = 28;
                break;
            }
            case 46: {
                shift = 8;
                break;
            }
            case 47: {
                shift = 24;
                break;
            }
            case 48: {
                shift = 60;
                break;
            }
            case 49: {
                shift = 16;
                break;
            }
            case 50: {
                shift = 51;
                break;
            }
            case 51: {
                shift = 11;
                break;
            }
            case 52: {
                shift = 52;
                break;
            }
            case 53: {
                shift = 63;
                break;
            }
            case 54: {
                shift = 2;
                break;
            }
            case 55: {
                shift = 23;
                break;
            }
            case 56: {
                shift = 25;
                break;
            }
            case 57: {
                shift = 20;
                break;
            }
            case 58: {
                shift = 56;
                break;
            }
            case 59: {
                shift = 62;
                break;
            }
            case 60: {
                shift = 17;
                break;
            }
            case 61: {
                shift = 14;
                break;
            }
            case 62: {
                shift = 5;
                break;
            }
            // The selector is masked to 0..63 and cases 0 to 62 are all listed, so only selector
            // 63 reaches this branch.
            default: {
                shift = 30;
                break;
            }
        }
        int offset = shift;
        // Holds one part for each 7-bit group of bits 0 to 41. Part 0 comes from bits 35 to 41 and
        // part 5 from bits 0 to 6, so the parts are read from the high end down.
        int[] keyParts = new int[6];
        for (int i = 0; i < 6; ++i) {
            // Subtracts the shift modulo 128. Continuing the example, key 5L << 46 has all of bits
            // 0 to 41 clear, so each part is 0 - 18 = -18, which the next line wraps to 110.
            int part = (int)(key >>> 7 * (5 - i) & 0x7FL) - offset;
            // Raw parts lie in 0..127 and shifts in 0..63, so the difference is never below -63. A
            // single addition of 128 therefore always lands in 0..127.
            int wrapped = part < 0 ? part + 128 : part;
            keyParts[i] = wrapped;
        }
        // toCharArray returns a new array, so the String in classes[index] is left as it is.
        // resolveClass and resolveMethod still see an instanceof String slot until they resolve
        // it.
        char[] chars = ((String)encoded).toCharArray();
        // Walks the characters once, front to back. A zero-length entry skips the loop and caches
        // an empty string.
        for (int i = 0; i < chars.length; ++i) {
            // The six parts repeat: character 6 uses part 0 again, character 7 uses part 1, and so
            // on. In the example no part is zero, so every character is XOR-ed with 110.
            int keyPart = keyParts[i % keyParts.length];
            if (keyPart == 0) {
                // Characters from this point on keep their stored values. They are still part of
                // the result, because the whole array is turned into the string below.
                break;
            }
            // XOR is its own inverse, so applying the same parts to the result would give back the
            // stored text.
            chars[i] = (char)(chars[i] ^ keyPart);
        }
        // Caches the text by index. The early return above reads this slot, so later lookups skip
        // the shift table and the XOR loop.
        classNames[index] = new String(chars);
        return index;
    }

    /**
     * Must run before any lookup. It allocates classNames and classes with 352 slots each and
     * fills every slot of classes, mostly with text from decodeString that decryptName later XORs
     * a second time.
     */
    private static final void initTables() {
        // classNames starts with every slot null. Each index not preset below is decoded by
        // decryptName on its first lookup.
        classNames = new String[352];
        ReflectionLookup.classes = ReflectionLookup.classes = new Object[352];
        // Each entry reads the shared string table through decodeString, which caches under its
        // own index. The first argument selects the table entry and the second supplies the two
        // key bytes.
        ReflectionLookup.classes[0] = ReflectionLookup.decodeString(4049, -23253);
        ReflectionLookup.classes[1] = ReflectionLookup.decodeString(3849, -29673);
        ReflectionLookup.classes[2] = ReflectionLookup.decodeString(3607, -10954);
        ReflectionLookup.classes[3] = ReflectionLookup.decodeString(3972, -21793);
        ReflectionLookup.classes[4] = ReflectionLookup.decodeString(4089, -8302);
        ReflectionLookup.classes[5] = ReflectionLookup.decodeString(4051, 12122);
        ReflectionLookup.classes[6] = ReflectionLookup.decodeString(4067, -7817);
        ReflectionLookup.classes[7] = ReflectionLookup.decodeString(3668, 15358);
        // Class.forName cannot load primitive types, so slot 8 gets its final text straight into
        // classNames and its ready-made primitive Class in classes. decryptName then returns
        // early, and resolveClass hands back this Class without calling Class.forName. Slots 10,
        // 11, 20 and 58 follow the same pattern for long, void, int and char.
        ReflectionLookup.classNames[8] = ReflectionLookup.decodeString(3672, 12825);
        ReflectionLookup.classes[8] = Boolean.TYPE;
        ReflectionLookup.classes[9] = ReflectionLookup.decodeString(3853, 17405);
        ReflectionLookup.classNames[10] = ReflectionLookup.decodeString(3679, 1619);
        ReflectionLookup.classes[10] = Long.TYPE;
        ReflectionLookup.classNames[11] = ReflectionLookup.decodeString(3891, 18094);
        ReflectionLookup.classes[11] = Void.TYPE;
        ReflectionLookup.classes[12] = ReflectionLookup.decodeString(3898, -29255);
        ReflectionLookup.classes[13] = ReflectionLookup.decodeString(3962, 8069);
        ReflectionLookup.classes[14] = ReflectionLookup.decodeString(3647, -24315);
        ReflectionLookup.classes[15] = ReflectionLookup.decodeString(3651, 10643);
        ReflectionLookup.classes[16] = ReflectionLookup.decodeString(3845, -6700);
        ReflectionLookup.classes[17] = ReflectionLookup.decodeString(4064, 11740);
        ReflectionLookup.classes[18] = ReflectionLookup.decodeString(3887, -26211);
        ReflectionLookup.classes[19] = ReflectionLookup.decodeString(4083, 13522);
        ReflectionLookup.classNames[20] = ReflectionLookup.decodeString(4079, 1280);
        ReflectionLookup.classes[20] = Integer.TYPE;
        ReflectionLookup.classes[21] = ReflectionLookup.decodeString(3676, 27028);
        ReflectionLookup.classes[22] = ReflectionLookup.decodeString(3996, 8474);
        ReflectionLookup.classes[23] = ReflectionLookup.decodeString(4070, -24794);
        ReflectionLookup.classes[24] = ReflectionLookup.decodeString(3847, 2952);
        ReflectionLookup.classes[25] = ReflectionLookup.decodeString(3929, -3667);
        ReflectionLookup.classes[26] = ReflectionLookup.decodeString(4016, 28153);
        ReflectionLookup.classes[27] = ReflectionLookup.decodeString(3876, -25092);
        ReflectionLookup.classes[28] = ReflectionLookup.decodeString(3692, 11814);
        ReflectionLookup.classes[29] = ReflectionLookup.decodeString(3865, -28461);
        ReflectionLookup.classes[30] = ReflectionLookup.decodeString(3701, -12632);
        ReflectionLookup.classes[31] = ReflectionLookup.decodeString(3664, -5002);
        ReflectionLookup.classes[32] = ReflectionLookup.decodeString(3688, 18794);
        ReflectionLookup.classes[33] = ReflectionLookup.decodeString(3946, -9760);
        ReflectionLookup.classes[34] = ReflectionLookup.decodeString(3860, -30640);
        ReflectionLookup.classes[35] = ReflectionLookup.decodeString(3690, -31695);
        ReflectionLookup.classes[36] = ReflectionLookup.decodeString(3880, 30580);
        ReflectionLookup.classes[37] = ReflectionLookup.decodeString(3992, 22234);
        ReflectionLookup.classes[38] = ReflectionLookup.decodeString(3597, -6998);
        ReflectionLookup.classes[39] = ReflectionLookup.decodeString(3662, 30426);
        ReflectionLookup.classes[40] = ReflectionLookup.decodeString(3957, 26871);
        ReflectionLookup.classes[41] = ReflectionLookup.decodeString(3895, -16085);
        ReflectionLookup.classes[42] = ReflectionLookup.decodeString(3591, 31758);
        ReflectionLookup.classes[43] = ReflectionLookup.decodeString(3930, -20012);
        ReflectionLookup.classes[44] = ReflectionLookup.decodeString(3862, -21166);
        ReflectionLookup.classes[45] = ReflectionLookup.decodeString(3685, -8269);
        ReflectionLookup.classes[46] = ReflectionLookup.decodeString(3926, 24807);
        ReflectionLookup.classes[47] = ReflectionLookup.decodeString(3922, -1855);
        ReflectionLookup.classes[48] = ReflectionLookup.decodeString(3915, -3408);
        ReflectionLookup.classes[49] = ReflectionLookup.decodeString(3593, 16545);
        ReflectionLookup.classes[50] = ReflectionLookup.decodeString(3937, -4367);
        ReflectionLookup.classes[51] = ReflectionLookup.decodeString(3585, -3675);
        ReflectionLookup.classes[52] = ReflectionLookup.decodeString(3711, 12694);
        ReflectionLookup.classes[53] = ReflectionLookup.decodeString(4095, -5499);
        ReflectionLookup.classes[54] = ReflectionLookup.decodeString(4033, 11292);
        ReflectionLookup.classes[55] = ReflectionLookup.decodeString(4017, -129);
        ReflectionLookup.classes[56] = ReflectionLookup.decodeString(3886, 8485);
        ReflectionLookup.classes[57] = ReflectionLookup.decodeString(3907, -22395);
        ReflectionLookup.classNames[58] = ReflectionLookup.decodeString(4094, 27078);
        ReflectionLookup.classes[58] = Character.TYPE;
        ReflectionLookup.classes[59] = ReflectionLookup.decodeString(4075, -15575);
        ReflectionLookup.classes[60] = ReflectionLookup.decodeString(3841, -21743);
        ReflectionLookup.classes[61] = ReflectionLookup.decodeString(4039, -6468);
        ReflectionLookup.classes[62] = ReflectionLookup.decodeString(3995, 21145);
        ReflectionLookup.classes[63] = ReflectionLookup.decodeString(3963, -7128);
        ReflectionLookup.classes[64] = ReflectionLookup.decodeString(4005, 29407);
        ReflectionLookup.classes[65] = ReflectionLookup.decodeString(4052, -15222);
        ReflectionLookup.classes[66] = ReflectionLookup.decodeString(3903, 13125);
        ReflectionLookup.classes[67] = ReflectionLookup.decodeString(3700, 9495);
        ReflectionLookup.classes[68] = ReflectionLookup.decodeString(3905, -28122);
        ReflectionLookup.classes[69] = ReflectionLookup.decodeString(3872, -13342);
        ReflectionLookup.classes[70] = ReflectionLookup.decodeString(3896, 19826);
        ReflectionLookup.classes[71] = ReflectionLookup.decodeString(3666, -7150);
        ReflectionLookup.classes[72] = ReflectionLookup.decodeString(3971, 23792);
        ReflectionLookup.classes[73] = ReflectionLookup.decodeString(4058, 29958);
        ReflectionLookup.classes[74] = ReflectionLookup.decodeString(4038, 13067);
        ReflectionLookup.classes[75] = ReflectionLookup.decodeString(3940, 31827);
        ReflectionLookup.classes[76] = ReflectionLookup.decodeString(4031, 1437);
        ReflectionLookup.classes[77] = ReflectionLookup.decodeString(3978, -8501);
        ReflectionLookup.classes[78] = ReflectionLookup.decodeString(4003, -16423);
        ReflectionLookup.classes[79] = ReflectionLookup.decodeString(4006, 4688);
        ReflectionLookup.classes[80] = ReflectionLookup.decodeString(3858, -13344);
        ReflectionLookup.classes[81] = ReflectionLookup.decodeString(4074, 5195);
        ReflectionLookup.classes[82] = ReflectionLookup.decodeString(3661, 27882);
        ReflectionLookup.classes[83] = ReflectionLookup.decodeString(3854, -29689);
        ReflectionLookup.classes[84] = ReflectionLookup.decodeString(3594, 23377);
        ReflectionLookup.classes[85] = ReflectionLookup.decodeString(3943, -2548);
        ReflectionLookup.classes[86] = ReflectionLookup.decodeString(3892, -10038);
        ReflectionLookup.classes[87] = ReflectionLookup.decodeString(4035, 24345);
        ReflectionLookup.classes[88] = ReflectionLookup.decodeString(3844, 28604);
        ReflectionLookup.classes[89] = ReflectionLookup.decodeString(3873, -2357);
        ReflectionLookup.classes[90] = ReflectionLookup.decodeString(3608, -19211);
        ReflectionLookup.classes[91] = ReflectionLookup.decodeString(3861, 28220);
        ReflectionLookup.classes[92] = ReflectionLookup.decodeString(3932, 19153);
        ReflectionLookup.classes[93] = ReflectionLookup.decodeString(4025, 32406);
        ReflectionLookup.classes[94] = ReflectionLookup.decodeString(3599, -9786);
        ReflectionLookup.classes[95] = ReflectionLookup.decodeString(4078, -17318);
        ReflectionLookup.classes[96] = ReflectionLookup.decodeString(3657, -19188);
        ReflectionLookup.classes[97] = ReflectionLookup.decodeString(4026, 21067);
        ReflectionLookup.classes[98] = ReflectionLookup.decodeString(4047, 28266);
        ReflectionLookup.classes[99] = ReflectionLookup.decodeString(3704, 13229);
        ReflectionLookup.classes[100] = ReflectionLookup.decodeString(3885, -797);
        ReflectionLookup.classes[101] = ReflectionLookup.decodeString(3665, -28551);
        ReflectionLookup.classes[102] = ReflectionLookup.decodeString(4059, -28579);
        ReflectionLookup.classes[103] = ReflectionLookup.decodeString(3671, -26897);
        ReflectionLookup.classes[104] = ReflectionLookup.decodeString(3658, 13140);
        ReflectionLookup.classes[105] = ReflectionLookup.decodeString(4084, -10598);
        ReflectionLookup.classes[106] = ReflectionLookup.decodeString(3693, 13933);
        ReflectionLookup.classes[107] = ReflectionLookup.decodeString(3687, 16601);
        ReflectionLookup.classes[108] = ReflectionLookup.decodeString(4014, 21081);
        ReflectionLookup.classes[109] = ReflectionLookup.decodeString(4061, 28537);
        ReflectionLookup.classes[110] = ReflectionLookup.decodeString(3699, 10790);
        ReflectionLookup.classes[111] = ReflectionLookup.decodeString(3842, -8813);
        ReflectionLookup.classes[112] = ReflectionLookup.decodeString(4046, 11141);
        ReflectionLookup.classes[113] = ReflectionLookup.decodeString(3694, 17665);
        ReflectionLookup.classes[114] = ReflectionLookup.decodeString(4004, 28617);
        ReflectionLookup.classes[115] = ReflectionLookup.decodeString(4062, -13036);
        ReflectionLookup.classes[116] = ReflectionLookup.decodeString(3653, -4491);
        ReflectionLookup.classes[117] = ReflectionLookup.decodeString(3868, 17910);
        ReflectionLookup.classes[118] = ReflectionLookup.decodeString(3682, -29554);
        ReflectionLookup.classes[119] = ReflectionLookup.decodeString(3925, -11923);
        ReflectionLookup.classes[120] = ReflectionLookup.decodeString(4056, -19313);
        ReflectionLookup.classes[121] = ReflectionLookup.decodeString(4000, -28145);
        ReflectionLookup.classes[122] = ReflectionLookup.decodeString(4087, -2923);
        ReflectionLookup.classes[123] = ReflectionLookup.decodeString(3988, -27974);
        ReflectionLookup.classes[124] = ReflectionLookup.decodeString(3936, -28914);
        ReflectionLookup.classes[125] = ReflectionLookup.decodeString(4086, 16129);
        ReflectionLookup.classes[126] = ReflectionLookup.decodeString(4011, 27143);
        ReflectionLookup.classes[127] = ReflectionLookup.decodeString(4013, -4855);
        ReflectionLookup.classes[128] = ReflectionLookup.decodeString(3966, 4650);
        ReflectionLookup.classes[129] = ReflectionLookup.decodeString(3681, -31158);
        ReflectionLookup.classes[130] = ReflectionLookup.decodeString(4030, 9730);
        ReflectionLookup.classes[131] = ReflectionLookup.decodeString(3883, -25864);
        ReflectionLookup.classes[132] = ReflectionLookup.decodeString(3869, 24918);
        ReflectionLookup.classes[133] = ReflectionLookup.decodeString(3894, 835);
        ReflectionLookup.classes[134] = ReflectionLookup.decodeString(3877, -18094);
        ReflectionLookup.classes[135] = ReflectionLookup.decodeString(3981, 6519);
        ReflectionLookup.classes[136] = ReflectionLookup.decodeString(4010, 19901);
        ReflectionLookup.classes[137] = ReflectionLookup.decodeString(4001, -24989);
        ReflectionLookup.classes[138] = ReflectionLookup.decodeString(3660, -3219);
        ReflectionLookup.classes[139] = ReflectionLookup.decodeString(3976, 10688);
        ReflectionLookup.classes[140] = ReflectionLookup.decodeString(4018, 15106);
        ReflectionLookup.classes[141] = ReflectionLookup.decodeString(4045, -32106);
        ReflectionLookup.classes[142] = ReflectionLookup.decodeString(3984, -22217);
        ReflectionLookup.classes[143] = ReflectionLookup.decodeString(3840, -26378);
        ReflectionLookup.classes[144] = ReflectionLookup.decodeString(3871, 29416);
        ReflectionLookup.classes[145] = ReflectionLookup.decodeString(3949, 6493);
        ReflectionLookup.classes[146] = ReflectionLookup.decodeString(3866, 18614);
        ReflectionLookup.classes[147] = ReflectionLookup.decodeString(3675, 6803);
        ReflectionLookup.classes[148] = ReflectionLookup.decodeString(3959, 1553);
        ReflectionLookup.classes[149] = ReflectionLookup.decodeString(3942, 20052);
        ReflectionLookup.classes[150] = ReflectionLookup.decodeString(3953, 26364);
        ReflectionLookup.classes[151] = ReflectionLookup.decodeString(3890, -18834);
        ReflectionLookup.classes[152] = ReflectionLookup.decodeString(3990, -12417);
        ReflectionLookup.classes[153] = ReflectionLookup.decodeString(3997, 992);
        ReflectionLookup.classes[154] = ReflectionLookup.decodeString(4092, 17372);
        ReflectionLookup.classes[155] = ReflectionLookup.decodeString(3973, -27678);
        ReflectionLookup.classes[156] = ReflectionLookup.decodeString(3859, -46);
        ReflectionLookup.classes[157] = ReflectionLookup.decodeString(3856, -24568);
        ReflectionLookup.classes[158] = ReflectionLookup.decodeString(3646, 13322);
        ReflectionLookup.classes[159] = ReflectionLookup.decodeString(3968, 17148);
        ReflectionLookup.classes[160] = ReflectionLookup.decodeString(3939, 8648);
        ReflectionLookup.classes[161] = ReflectionLookup.decodeString(3703, -25805);
        ReflectionLookup.classes[162] = ReflectionLookup.decodeString(4040, 14841);
        ReflectionLookup.classes[163] = ReflectionLookup.decodeString(3611, -10140);
        ReflectionLookup.classes[164] = ReflectionLookup.decodeString(3870, -26539);
        ReflectionLookup.classes[165] = ReflectionLookup.decodeString(3600, 15853);
        ReflectionLookup.classes[166] = ReflectionLookup.decodeString(3938, -11722);
        ReflectionLookup.classes[167] = ReflectionLookup.decodeString(3931, 8932);
        ReflectionLookup.classes[168] = ReflectionLookup.decodeString(3686, -6927);
        ReflectionLookup.classes[169] = ReflectionLookup.decodeString(3951, -10094);
        ReflectionLookup.classes[170] = ReflectionLookup.decodeString(4037, 9194);
        ReflectionLookup.classes[171] = ReflectionLookup.decodeString(3855, -24719);
        ReflectionLookup.classes[172] = ReflectionLookup.decodeString(3879, 3216);
        ReflectionLookup.classes[173] = ReflectionLookup.decodeString(4024, 31156);
        ReflectionLookup.classes[174] = ReflectionLookup.decodeString(3901, -27689);
        ReflectionLookup.classes[175] = ReflectionLookup.decodeString(3584, 8393);
        ReflectionLookup.classes[176] = ReflectionLookup.decodeString(3595, -11863);
        ReflectionLookup.classes[177] = ReflectionLookup.decodeString(4029, -30384);
        ReflectionLookup.classes[178] = ReflectionLookup.decodeString(3986, 19442);
        ReflectionLookup.classes[179] = ReflectionLookup.decodeString(3878, 31341);
        ReflectionLookup.classes[180] = ReflectionLookup.decodeString(4081, 32520);
        ReflectionLookup.classes[181] = ReflectionLookup.decodeString(3697, 21740);
        ReflectionLookup.classes[182] = ReflectionLookup.decodeString(4055, -23625);
        ReflectionLookup.classes[183] = ReflectionLookup.decodeString(3596, -10767);
        ReflectionLookup.classes[184] = ReflectionLookup.decodeString(3848, 15020);
        ReflectionLookup.classes[185] = ReflectionLookup.decodeString(4076, 12903);
        ReflectionLookup.classes[186] = ReflectionLookup.decodeString(3588, -5106);
        ReflectionLookup.classes[187] = ReflectionLookup.decodeString(3678, 13512);
        ReflectionLookup.classes[188] = ReflectionLookup.decodeString(3667, -10274);
        ReflectionLookup.classes[189] = ReflectionLookup.decodeString(3603, 2941);
        ReflectionLookup.classes[190] = ReflectionLookup.decodeString(4007, 28098);
        ReflectionLookup.classes[191] = ReflectionLookup.decodeString(3941, 26836);
        ReflectionLookup.classes[192] = ReflectionLookup.decodeString(4054, 29904);
        ReflectionLookup.classes[193] = ReflectionLookup.decodeString(4021, 839);
        ReflectionLookup.classes[194] = ReflectionLookup.decodeString(3645, 13802);
        ReflectionLookup.classes[195] = ReflectionLookup.decodeString(3592, -24284);
        ReflectionLookup.classes[196] = ReflectionLookup.decodeString(3601, 19328);
        ReflectionLookup.classes[197] = ReflectionLookup.decodeString(4041, -6096);
        ReflectionLookup.classes[198] = ReflectionLookup.decodeString(3691, -23820);
        ReflectionLookup.classes[199] = ReflectionLookup.decodeString(3663, 15547);
        ReflectionLookup.classes[200] = ReflectionLookup.decodeString(3709, -29988);
        ReflectionLookup.classes[201] = ReflectionLookup.decodeString(4071, -28955);
        ReflectionLookup.classes[202] = ReflectionLookup.decodeString(4069, 15082);
        ReflectionLookup.classes[203] = ReflectionLookup.decodeString(3952, 8825);
        ReflectionLookup.classes[204] = ReflectionLookup.decodeString(3586, 23065);
        ReflectionLookup.classes[205] = ReflectionLookup.decodeString(3889, -5216);
        ReflectionLookup.classes[206] = ReflectionLookup.decodeString(3850, 21222);
        ReflectionLookup.classes[207] = ReflectionLookup.decodeString(3875, -29576);
        ReflectionLookup.classes[208] = ReflectionLookup.decodeString(3708, -7832);
        ReflectionLookup.classes[209] = ReflectionLookup.decodeString(3669, -8993);
        ReflectionLookup.classes[210] = ReflectionLookup.decodeString(4042, 19087);
        ReflectionLookup.classes[211] = ReflectionLookup.decodeString(3654, 7448);
        ReflectionLookup.classes[212] = ReflectionLookup.decodeString(3615, 5255);
        ReflectionLookup.classes[213] = ReflectionLookup.decodeString(3999, 21933);
        ReflectionLookup.classes[214] = ReflectionLookup.decodeString(3979, -18237);
        ReflectionLookup.classes[215] = ReflectionLookup.decodeString(3587, -249);
        ReflectionLookup.classes[216] = ReflectionLookup.decodeString(3706, 14474);
        ReflectionLookup.classes[217] = ReflectionLookup.decodeString(4088, -21163);
        ReflectionLookup.classes[218] = ReflectionLookup.decodeString(3680, 29407);
        ReflectionLookup.classes[219] = ReflectionLookup.decodeString(4036, -28962);
        ReflectionLookup.classes[220] = ReflectionLookup.decodeString(3702, -26939);
        ReflectionLookup.classes[221] = ReflectionLookup.decodeString(4090, -27766);
        ReflectionLookup.classes[222] = ReflectionLookup.decodeString(3928, -2677);
        ReflectionLookup.classes[223] = ReflectionLookup.decodeString(3964, 17604);
        ReflectionLookup.classes[224] = ReflectionLookup.decodeString(3920, -5894);
        ReflectionLookup.classes[225] = ReflectionLookup.decodeString(3954, 4126);
        ReflectionLookup.classes[226] = ReflectionLookup.decodeString(3602, 22706);
        ReflectionLookup.classes[227] = ReflectionLookup.decodeString(4072, -2273);
        ReflectionLookup.classes[228] = ReflectionLookup.decodeString(3927, 8450);
        ReflectionLookup.classes[229] = ReflectionLookup.decodeString(3918, -7230);
        ReflectionLookup.classes[230] = ReflectionLookup.decodeString(3980, 7354);
        ReflectionLookup.classes[231] = ReflectionLookup.decodeString(3881, 10256);
        ReflectionLookup.classes[232] = ReflectionLookup.decodeString(3893, 7042);
        ReflectionLookup.classes[233] = ReflectionLookup.decodeString(3652, -25439);
        ReflectionLookup.classes[234] = ReflectionLookup.decodeString(3923, 13975);
        ReflectionLookup.classes[235] = ReflectionLookup.decodeString(4034, -9975);
        ReflectionLookup.classes[236] = ReflectionLookup.decodeString(3897, 25563);
        ReflectionLookup.classes[237] = ReflectionLookup.decodeString(3989, 29829);
        ReflectionLookup.classes[238] = ReflectionLookup.decodeString(3884, 27660);
        ReflectionLookup.classes[239] = ReflectionLookup.decodeString(3944, -4466);
        ReflectionLookup.classes[240] = ReflectionLookup.decodeString(3933, 3146);
        ReflectionLookup.classes[241] = ReflectionLookup.decodeString(4085, 14510);
        ReflectionLookup.classes[242] = ReflectionLookup.decodeString(3614, 20962);
        ReflectionLookup.classes[243] = ReflectionLookup.decodeString(3863, -25319);
        ReflectionLookup.classes[244] = ReflectionLookup.decodeString(4022, -23297);
        ReflectionLookup.classes[245] = ReflectionLookup.decodeString(3991, -24654);
        ReflectionLookup.classes[246] = ReflectionLookup.decodeString(3950, -28404);
        ReflectionLookup.classes[247] = ReflectionLookup.decodeString(4023, -12293);
        ReflectionLookup.classes[248] = ReflectionLookup.decodeString(3648, 14152);
        ReflectionLookup.classes[249] = ReflectionLookup.decodeString(3917, -15742);
        ReflectionLookup.classes[250] = ReflectionLookup.decodeString(4043, -17985);
        ReflectionLookup.classes[251] = ReflectionLookup.decodeString(3867, -8537);
        ReflectionLookup.classes[252] = ReflectionLookup.decodeString(4073, -21858);
        ReflectionLookup.classes[253] = ReflectionLookup.decodeString(4065, 30838);
        ReflectionLookup.classes[254] = ReflectionLookup.decodeString(3874, 31288);
        ReflectionLookup.classes[255] = ReflectionLookup.decodeString(4063, -13667);
        ReflectionLookup.classes[256] = ReflectionLookup.decodeString(3970, 6238);
        ReflectionLookup.classes[257] = ReflectionLookup.decodeString(4093, 11533);
        ReflectionLookup.classes[258] = ReflectionLookup.decodeString(4020, 20200);
        ReflectionLookup.classes[259] = ReflectionLookup.decodeString(3945, 11673);
        ReflectionLookup.classes[260] = ReflectionLookup.decodeString(3909, -8611);
        ReflectionLookup.classes[261] = ReflectionLookup.decodeString(3698, -11804);
        ReflectionLookup.classes[262] = ReflectionLookup.decodeString(3935, 20892);
        ReflectionLookup.classes[263] = ReflectionLookup.decodeString(3956, 17201);
        ReflectionLookup.classes[264] = ReflectionLookup.decodeString(3982, 23567);
        ReflectionLookup.classes[265] = ReflectionLookup.decodeString(4027, 5282);
        ReflectionLookup.classes[266] = ReflectionLookup.decodeString(4082, 15553);
        ReflectionLookup.classes[267] = ReflectionLookup.decodeString(3612, -24012);
        ReflectionLookup.classes[268] = ReflectionLookup.decodeString(3965, 4553);
        ReflectionLookup.classes[269] = ReflectionLookup.decodeString(3610, 15385);
        ReflectionLookup.classes[270] = ReflectionLookup.decodeString(3649, -14882);
        ReflectionLookup.classes[271] = ReflectionLookup.decodeString(3900, 12977);
        ReflectionLookup.classes[272] = ReflectionLookup.decodeString(3913, -27131);
        ReflectionLookup.classes[273] = ReflectionLookup.decodeString(3605, -29197);
        ReflectionLookup.classes[274] = ReflectionLookup.decodeString(3904, 13847);
        ReflectionLookup.classes[275] = ReflectionLookup.decodeString(4068, 23449);
        ReflectionLookup.classes[276] = ReflectionLookup.decodeString(3911, -6803);
        ReflectionLookup.classes[277] = ReflectionLookup.decodeString(4044, 16599);
        ReflectionLookup.classes[278] = ReflectionLookup.decodeString(3882, 18876);
        ReflectionLookup.classes[279] = ReflectionLookup.decodeString(4080, 27562);
        ReflectionLookup.classes[280] = ReflectionLookup.decodeString(3864, -26763);
        ReflectionLookup.classes[281] = ReflectionLookup.decodeString(3609, 11733);
        ReflectionLookup.classes[282] = ReflectionLookup.decodeString(3902, 26386);
        ReflectionLookup.classes[283] = ReflectionLookup.decodeString(4050, -7620);
        ReflectionLookup.classes[284] = ReflectionLookup.decodeString(3598, 23137);
        ReflectionLookup.classes[285] = ReflectionLookup.decodeString(3977, 153);
        ReflectionLookup.classes[286] = ReflectionLookup.decodeString(3908, -10951);
        ReflectionLookup.classes[287] = ReflectionLookup.decodeString(4019, 15472);
        ReflectionLookup.classes[288] = ReflectionLookup.decodeString(3677, 29895);
        ReflectionLookup.classes[289] = ReflectionLookup.decodeString(3590, -3264);
        ReflectionLookup.classes[290] = ReflectionLookup.decodeString(4066, 14939);
        ReflectionLookup.classes[291] = ReflectionLookup.decodeString(3655, -19369);
        ReflectionLookup.classes[292] = ReflectionLookup.decodeString(4002, -12050);
        ReflectionLookup.classes[293] = ReflectionLookup.decodeString(3961, -10926);
        ReflectionLookup.classes[294] = ReflectionLookup.decodeString(3696, 13487);
        ReflectionLookup.classes[295] = ReflectionLookup.decodeString(4012, -9407);
        ReflectionLookup.classes[296] = ReflectionLookup.decodeString(3960, -1751);
        ReflectionLookup.classes[297] = ReflectionLookup.decodeString(3656, 6892);
        ReflectionLookup.classes[298] = ReflectionLookup.decodeString(3684, 18990);
        ReflectionLookup.classes[299] = ReflectionLookup.decodeString(4091, 3024);
        ReflectionLookup.classes[300] = ReflectionLookup.decodeString(4028, -30111);
        ReflectionLookup.classes[301] = ReflectionLookup.decodeString(3589, -2000);
        ReflectionLookup.classes[302] = ReflectionLookup.decodeString(3846, -23236);
        ReflectionLookup.classes[303] = ReflectionLookup.decodeString(3899, -4132);
        ReflectionLookup.classes[304] = ReflectionLookup.decodeString(4053, 27147);
        ReflectionLookup.classes[305] = ReflectionLookup.decodeString(3705, 21126);
        ReflectionLookup.classes[306] = ReflectionLookup.decodeString(3613, 5129);
        ReflectionLookup.classes[307] = ReflectionLookup.decodeString(3606, 24379);
        ReflectionLookup.classes[308] = ReflectionLookup.decodeString(3650, 2862);
        ReflectionLookup.classes[309] = ReflectionLookup.decodeString(3916, 13595);
        ReflectionLookup.classes[310] = ReflectionLookup.decodeString(3710, -29811);
        ReflectionLookup.classes[311] = ReflectionLookup.decodeString(3987, 24975);
        ReflectionLookup.classes[312] = ReflectionLookup.decodeString(4048, 13913);
        ReflectionLookup.classes[313] = ReflectionLookup.decodeString(3707, -21763);
        ReflectionLookup.classes[314] = ReflectionLookup.decodeString(3673, -18282);
        ReflectionLookup.classes[315] = ReflectionLookup.decodeString(4008, -18920);
        ReflectionLookup.classes[316] = ReflectionLookup.decodeString(3683, -17684);
        ReflectionLookup.classes[317] = ReflectionLookup.decodeString(3906, -1458);
        ReflectionLookup.classes[318] = ReflectionLookup.decodeString(4032, 8185);
        ReflectionLookup.classes[319] = ReflectionLookup.decodeString(4060, -15671);
        ReflectionLookup.classes[320] = ReflectionLookup.decodeString(3985, -22062);
        ReflectionLookup.classes[321] = ReflectionLookup.decodeString(3843, -10305);
        ReflectionLookup.classes[322] = ReflectionLookup.decodeString(3947, 4060);
        ReflectionLookup.classes[323] = ReflectionLookup.decodeString(3993, 30464);
        ReflectionLookup.classes[324] = ReflectionLookup.decodeString(3910, 21071);
        ReflectionLookup.classes[325] = ReflectionLookup.decodeString(3967, 25308);
        ReflectionLookup.classes[326] = ReflectionLookup.decodeString(3924, -21704);
        ReflectionLookup.classes[327] = ReflectionLookup.decodeString(4057, 929);
        ReflectionLookup.classes[328] = ReflectionLookup.decodeString(3851, 15597);
        ReflectionLookup.classes[329] = ReflectionLookup.decodeString(3958, 16863);
        ReflectionLookup.classes[330] = ReflectionLookup.decodeString(3857, 23822);
        ReflectionLookup.classes[331] = ReflectionLookup.decodeString(3975, -12692);
        ReflectionLookup.classes[332] = ReflectionLookup.decodeString(3998, -7865);
        ReflectionLookup.classes[333] = ReflectionLookup.decodeString(3659, -8705);
        ReflectionLookup.classes[334] = ReflectionLookup.decodeString(3969, -20564);
        ReflectionLookup.classes[335] = ReflectionLookup.decodeString(3852, -23440);
        ReflectionLookup.classes[336] = ReflectionLookup.decodeString(3948, -22300);
        ReflectionLookup.classes[337] = ReflectionLookup.decodeString(3919, 8337);
        ReflectionLookup.classes[338] = ReflectionLookup.decodeString(3914, -31686);
        ReflectionLookup.classes[339] = ReflectionLookup.decodeString(3974, 14090);
        ReflectionLookup.classes[340] = ReflectionLookup.decodeString(3604, 27436);
        ReflectionLookup.classes[341] = ReflectionLookup.decodeString(4015, -2866);
        ReflectionLookup.classes[342] = ReflectionLookup.decodeString(3670, 31754);
        ReflectionLookup.classes[343] = ReflectionLookup.decodeString(3994, 24052);
        ReflectionLookup.classes[344] = ReflectionLookup.decodeString(4009, -9748);
        ReflectionLookup.classes[345] = ReflectionLookup.decodeString(3888, 17441);
        ReflectionLookup.classes[346] = ReflectionLookup.decodeString(3955, -27563);
        ReflectionLookup.classes[347] = ReflectionLookup.decodeString(3912, 7959);
        ReflectionLookup.classes[348] = ReflectionLookup.decodeString(3934, 28882);
        ReflectionLookup.classes[349] = ReflectionLookup.decodeString(3674, 4727);
        ReflectionLookup.classes[350] = ReflectionLookup.decodeString(3695, -24922);
        ReflectionLookup.classes[351] = ReflectionLookup.decodeString(3921, 18586);
    }

    /**
     * Maps a key to a Class, loading the class by name the first time and caching the Class in the
     * classes slot. Keys reach it from callers and from the type tokens in resolveMethod specs, so
     * one spec can load several classes.
     */
    private static final Class resolveClass(long key) {
        Class<?> resolved = null;
        // After this call classNames[index] holds the final text, either preset or just decoded.
        // The return value is only the index.
        int index = ReflectionLookup.decryptName(key);
        // Read after decryptName, which never writes to classes, so this is the value initTables
        // stored or a result cached by an earlier call.
        Object entry = ReflectionLookup.classes[index];
        try {
            // A String slot means not yet resolved. Any other content is treated as an already
            // cached Class and cast below.
            if (entry instanceof String) {
                // Uses the one-argument Class.forName. It initializes the class and loads it
                // through the loader that defined this class, so the text must be a binary name
                // (nested classes written with $).
                resolved = Class.forName(classNames[index]);
                // Replaces the text with the Class. The next call skips Class.forName and only
                // passes through the early return in decryptName.
                ReflectionLookup.classes[index] = resolved;
                return resolved;
            }
        }
        catch (Exception exception) {
            // ClassNotFoundException and any other Exception from the lookup are rethrown
            // unchecked, and the new exception carries only the original's toString text, not the
            // original as its cause. Errors such as LinkageError are not caught and propagate
            // unchanged.
            throw new RuntimeException(exception.toString());
        }
        // Reached for the preset primitive types and for slots that an earlier call already
        // resolved.
        resolved = (Class<?>)entry;
        return resolved;
    }

    /**
     * Returns a new zero-length array on every call, so callers may keep or fill it without
     * affecting other callers.
     */
    public static final Object[] emptyArgs() {
        return new Object[0];
    }

    /**
     * The third argument is boxed into an Integer, and the two objects are stored as given, null
     * included. A call whose second argument is an int selects packArgs(Object, int, int) instead,
     * because that overload applies without boxing.
     */
    public static final Object[] packArgs(Object first, Object second, int value) {
        return new Object[]{first, second, new Integer(value)};
    }

    /**
     * Returns a two-element array: the object as given, then the int boxed into an Integer.
     */
    public static final Object[] packObjectInt(Object first, int value) {
        return new Object[]{first, new Integer(value)};
    }

    /**
     * Returns a two-element array: the object as given, then the long boxed into a Long.
     */
    public static final Object[] packObjectLong(Object first, long value) {
        return new Object[]{first, new Long(value)};
    }

    /**
     * Boxes both ints into Integer objects and keeps their order.
     */
    public static final Object[] packIntInt(int first, int second) {
        return new Object[]{new Integer(first), new Integer(second)};
    }

    /**
     * Puts the boxed int first and the object second, the reverse of packObjectInt.
     */
    public static final Object[] packIntObject(int first, Object second) {
        return new Object[]{new Integer(first), second};
    }

    /**
     * Returns three elements: the object, then each long boxed into its own Long, in parameter
     * order.
     */
    public static final Object[] packObjectLongLong(Object first, long second, long third) {
        return new Object[]{first, new Long(second), new Long(third)};
    }

    /**
     * Returns six elements in parameter order. Both chars become Character objects, the flag a
     * Boolean and the int an Integer, while the first and last objects are stored as given.
     */
    public static final Object[] packMixed(Object first, char firstChar, char secondChar, boolean flag, int value, Object last) {
        return new Object[]{first, new Character(firstChar), new Character(secondChar), new Boolean(flag), new Integer(value), last};
    }

    // Resolves methods by reflection from encoded lookup specs and decodes the
    // class's encrypted string table.
    private static final transient String[] encodedStrings;
    /**
     * Cache for decodeString, indexed by (key ^ 0xF5F) & 0xFFFF. A null slot means the entry has
     * not been decoded yet; once filled, the slot is returned for every later call that maps to
     * that index.
     */
    private static final transient String[] decodedStrings;

    /**
     * Chosen over the (Object, Object, int) overload only when the third argument's static type is
     * boolean or Boolean. Java does not convert between boolean and int, so the two overloads
     * never compete.
     */
    public static final Object[] packArgs(
        Object obj,
        Object arg,
        boolean flag
    ) {
        // The boolean becomes a Boolean as the third element, and the two objects are stored as
        // given.
        return new Object[] { obj, arg, new Boolean(flag) };
    }

    /**
     * A char argument selects this overload ahead of packArgs(int), since char matches exactly.
     * The result is a one-element array holding a Character.
     */
    public static final Object[] packArgs(char chr) {
        return new Object[] { new Character(chr) };
    }

    /**
     * Stores both references in order without copying or boxing. Primitive arguments of other
     * overloads are boxed before reaching this signature only if no primitive overload fits.
     */
    public static final Object[] packArgs(Object obj, Object arg) {
        return new Object[] { obj, arg };
    }

    /**
     * A byte or short argument also selects this overload: it widens to int, and int is more
     * specific than long. The result holds an Integer, not a Byte or Short.
     */
    public static final Object[] packArgs(int i) {
        return new Object[] { new Integer(i) };
    }

    /**
     * An int argument picks packArgs(int), not this one, so the value must have static type long
     * to end up as a Long element.
     */
    public static final Object[] packArgs(long l) {
        return new Object[] { new Long(l) };
    }

    /**
     * Boxes the start and length into Integer objects after the object. A call with an int as the
     * second argument resolves here rather than to the (Object, Object, int) overload, because
     * this one needs no boxing.
     */
    public static final Object[] packArgs(
        Object enumObj,
        int start,
        int length
    ) {
        return new Object[] { enumObj, new Integer(start), new Integer(length) };
    }

    /**
     * Returns a one-element array holding the boolean boxed into a Boolean.
     */
    public static final Object[] packArgs(boolean bool) {
        return new Object[] { new Boolean(bool) };
    }

    /**
     * Puts the boxed long first and the object second.
     */
    public static final Object[] packArgs(long l, Object annotation) {
        return new Object[] { new Long(l), annotation };
    }

    /**
     * Returns four elements: the first object, the two longs boxed into Long objects in order,
     * then the last object.
     */
    public static final Object[] packArgs(
        Object annotation,
        long l1,
        long l2,
        Object obj
    ) {
        return new Object[] {
            annotation,
            new Long(l1),
            new Long(l2),
            obj
        };
    }

    /**
     * Boxes both chars into Character objects, keeping their order.
     */
    public static final Object[] packArgs(char chr1, char chr2) {
        return new Object[] { new Character(chr1), new Character(chr2) };
    }

    /**
     * A primitive argument never lands here, because the primitive overloads apply without boxing.
     * A wrapper such as an Integer does land here and is stored as is.
     */
    public static final Object[] packArgs(Object obj) {
        return new Object[] { obj };
    }

    /**
     * Searches only the methods this class itself declares, of any access level, and skips
     * inherited ones. It returns the method whose name, return type and parameter types all match
     * by identity, or null. A class cannot declare two methods with the same name, parameter types
     * and return type, so at most one entry can match. paramTypes must hold at least paramCount
     * entries.
     */
    private static final Method findDeclaredMethod(
        Class clazz,
        String name,
        Class returnType,
        int paramCount,
        Class... paramTypes
    ) {
        // The array comes in no particular order. That does not affect the result, since at most
        // one entry can match.
        Method[] methods = clazz.getDeclaredMethods();

        for (int i = 0; i < methods.length; ++i) {
            Method m = methods[i];

            // Compares names first, which rules out most candidates before their parameter arrays
            // are built.
            if (!m.getName().equals(name)) {
                continue;
            }

            // The return type is compared by identity. A covariant override and its bridge method
            // share name and parameters but differ here, so this check picks between them. A
            // primitive type never equals its wrapper (int versus Integer).
            if (m.getReturnType() != returnType) {
                continue;
            }

            // getParameterTypes returns a new array per call, so building it only after the name
            // and return checks pass avoids most of that work.
            Class[] params = m.getParameterTypes();
            // The count must match exactly, so a varargs method counts its array parameter as one
            // entry.
            if (params.length != paramCount) {
                continue;
            }

            boolean match = true;
            // Compares position by position with ==. A parameter declared as a supertype of the
            // wanted class does not match, and neither does a subtype.
            for (int j = 0; j < paramCount; ++j) {
                if (params[j] != paramTypes[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return m;
            }
        }
        // Returning null lets callers move on to the next class or interface.
        return null;
    }

    /**
     * Searches an interface and everything it extends, depth first. It checks the type's own
     * declared methods, then each direct interface in getInterfaces order, fully recursing into
     * one before trying the next. The first hit wins, and null means nothing matched. Superclasses
     * are never visited here; resolveMethod walks that chain itself.
     */
    private static final Method findMethodInHierarchy(
        Class clazz,
        String name,
        Class returnType,
        int paramCount,
        Class... paramTypes
    ) {
        Method result = findDeclaredMethod(
            clazz,
            name,
            returnType,
            paramCount,
            paramTypes
        );
        // A method declared directly on this type takes precedence over any found in the types it
        // extends.
        if (result != null) {
            return result;
        }
        // For an interface, getInterfaces lists the interfaces it extends, so the recursion climbs
        // the interface hierarchy. No visited set is kept, so an interface reachable along two
        // paths is searched once per path.
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; ++i) {
                result = findMethodInHierarchy(
                    interfaces[i],
                    name,
                    returnType,
                    paramCount,
                    paramTypes
                );
                // Stops at the first interface branch that yields a match, so declaration order in
                // the extends clause decides between equal matches in two branches.
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    // The spec is a list of fields separated by char 8: owner class token,
    // method name, parameter type tokens and finally the return type token.
    public static final Method resolveMethod(long encodedSpec) {
        // Resolves a spec key to a Method. It decodes the spec text once, parses the owner and
        // type tokens, searches the owner and its superclasses, and then, failing that, the
        // interfaces of each class in that chain. The Method found is cached in classes[index]. If
        // nothing matches, it throws a RuntimeException naming the signature.
        int index = decryptName(encodedSpec);
        Object cached = classes[index];
        // A non-String slot is a Method cached by an earlier call for this index. It is returned
        // without decoding or searching.
        if (!(cached instanceof String)) {
            return (Method) cached;
        }

        // decryptName has just filled this slot, so the text is present even on a first call.
        String spec = classNames[index];
        // indexOf with an int looks for the character whose code is 8, so the separator is a
        // single char.
        int pos = spec.indexOf(8);
        // The owner token is a base-36 number that is itself a key for resolveClass. A malformed
        // token throws NumberFormatException, which is not caught here.
        long classToken = Long.parseLong(spec.substring(0, pos), 36);
        Class classContext = resolveClass(classToken);
        int nextPos = pos + 1;
        // pos now marks the separator after the name. Everything after it is a run of type tokens,
        // each followed by its own separator.
        pos = spec.indexOf(8, nextPos);
        String methodName = spec.substring(nextPos, pos);

        // Counts the type tokens. Trace with tokens a, b and c after the name: indexOf finds the
        // separators after a, b and c in turn, then returns -1, leaving nextPos, the count, at 3.
        nextPos = -1;
        int temp = pos;
        do {
            ++nextPos;
            ++temp;
            temp = spec.indexOf(8, temp);
        } while (temp > -1);
        // The last token is the return type, so there are typeCount - 1 parameters: with tokens a,
        // b and c, the parameters are a and b. A spec with no type token gives typeCount 0 and an
        // array size of -1, which throws NegativeArraySizeException, so every spec needs at least
        // the return type token.
        int typeCount = nextPos;
        Class[] paramTypes = new Class[typeCount - 1];

        // Restarts parsing just past the separator that follows the method name.
        nextPos = pos + 1;

        Class returnType = null;
        // Resolves each token in order. returnType is overwritten on every pass, so after the loop
        // it holds the class from the last token, the return type.
        for (int i = 0; i < typeCount; ++i) {
            // Relies on each token, including the last, being followed by a separator. Without
            // one, indexOf returns -1 and substring throws.
            temp = spec.indexOf(8, nextPos);
            long retToken = Long.parseLong(
                spec.substring(nextPos, temp),
                36
            );
            returnType = resolveClass(retToken);
            // The last pass has i equal to paramTypes.length, so it skips this store and keeps the
            // return type out of the parameter list.
            if (i < paramTypes.length) {
                paramTypes[i] = returnType;
            }
            // Steps past the separator so the next substring starts at the next token.
            nextPos = temp + 1;
        }

        // The first pass climbs from the owner through its superclasses, looking only at methods
        // each class declares. A match lower in the chain wins over one higher up.
        Class current = classContext;
        while (true) {
            Method result = findDeclaredMethod(
                current,
                methodName,
                returnType,
                paramTypes.length,
                paramTypes
            );
            if (result != null) {
                // Caching the Method in place of the spec text makes the next call return at the
                // instanceof check, before any parsing.
                classes[index] = result;
                return result;
            }
            // Stops climbing once the current class's name equals a fixed decoded name, so classes
            // above that one are not searched in this pass.
            if (current.getName().equals(decodeString(3983, 6935))) {
                break;
            }
            current = current.getSuperclass();
            // getSuperclass returns null for interfaces, primitive types and Object, and that ends
            // this pass.
            if (current == null) {
                resolveClass(1513989576292672L);
                break;
            }
        }

        // Runs only when no class in the chain declares a match. It restarts at the owner and
        // searches the interfaces of each class in turn, including the interfaces they extend,
        // through findMethodInHierarchy. A method declared only on an interface, for example an
        // abstract interface method of an abstract owner, is found here.
        current = classContext;
        while (true) {
            Class[] interfaces = current.getInterfaces();
            if (interfaces != null) {
                // The interfaces of a lower class are tried before those of its superclass, and
                // within one class they are tried in declaration order.
                for (int i = 0; i < interfaces.length; ++i) {
                    Method result = findMethodInHierarchy(
                        interfaces[i],
                        methodName,
                        returnType,
                        paramTypes.length,
                        paramTypes
                    );
                    if (result != null) {
                        // Caches the result the same way as the first pass, so later calls return
                        // it directly.
                        classes[index] = result;
                        return result;
                    }
                }
            }
            // Uses the same stop name as the first pass, so both passes cover the same range of
            // classes.
            if (current.getName().equals(decodeString(3983, 6935))) {
                break;
            }
            current = current.getSuperclass();
            // Unlike the first pass, a null superclass does not end this loop. current becomes the
            // class resolved for a fixed key and the search continues from there. The loop ends
            // only on a match, on reaching the stop name, or on an exception.
            if (current == null) {
                current = resolveClass(1513989576292672L);
            }
        }

        // Reached only when both passes fail. The message begins with a fixed decoded prefix, then
        // gives owner, return type, method name and parameter types in signature form. Example:
        // owner p.A, return int, name f, parameters long and char give the prefix, then "p.A int
        // f(long", the separator text, and "char)".
        StringBuffer err = new StringBuffer();
        err.append(decodeString(3689, 30644))
            .append(classContext.getName())
            .append(' ')
            .append(returnType.getName())
            .append(' ')
            .append(methodName)
            .append('(');
        for (int i = 0; i < paramTypes.length; ++i) {
            err.append(paramTypes[i].getName());
            if (i + 1 < paramTypes.length) {
                // Adds a fixed decoded separator only between names, never after the last one.
                err.append(decodeString(4077, -20113));
            }
        }
        err.append(')');
        // Thrown unchecked, so callers need no throws clause. Nothing is cached on failure, so a
        // later call with the same key repeats the whole parse and search.
        throw new RuntimeException(err.toString());
    }

    // Decodes an entry of the string table once and caches the interned result.
    private static final String decodeString(
        int key,
        int keySeed
    ) {
        // Decodes one entry of encodedStrings with a byte key built from keySeed and the entry's
        // first character, then interns and caches it. Index example: key 4049 is 0xFD1, and 0xFD1
        // ^ 0xF5F = 0x08E, so the entry is read from slot 142.
        int idx = (key ^ 0xF5F) & 0xFFFF;

        // Once filled, the slot is returned for any keySeed. A second call with the same key but a
        // different keySeed still gets the first result.
        if (decodedStrings[idx] == null) {
            // The entry must be non-empty, because its first character is read unconditionally on
            // the next line; an empty one throws ArrayIndexOutOfBoundsException.
            char[] encoded = encodedStrings[idx].toCharArray();
            // Only the low byte of the first character chooses the table entry, so characters
            // above 0xFF fold onto the same 256 cases. The raw value is read here, before the loop
            // below changes encoded[0].
            int seed = encoded[0] & 0xFF;

            int seedBase;
            // Maps each byte 0x00 to 0xFE to a fixed byte value that is subtracted from both key
            // bytes. This ties the key to the entry's own first character as well as to keySeed.
            switch (seed) {
                case 0x00:
                    seedBase = 0x27;
                    break;
                case 0x01:
                    seedBase = 0xE9;
                    break;
                case 0x02:
                    seedBase = 0xE4;
                    break;
                case 0x03:
                    seedBase = 0xC9;
                    break;
                case 0x04:
                    seedBase = 0x7D;
                    break;
                case 0x05:
                    seedBase = 0x0D;
                    break;
                case 0x06:
                    seedBase = 0xA6;
                    break;
                case 0x07:
                    seedBase = 0xAC;
                    break;
                case 0x08:
                    seedBase = 0x6E;
                    break;
                case 0x09:
                    seedBase = 0x6F;
                    break;
                case 0x0A:
                    seedBase = 0x58;
                    break;
                case 0x0B:
                    seedBase = 0xC6;
                    break;
                case 0x0C:
                    seedBase = 0xFB;
                    break;
                case 0x0D:
                    seedBase = 0x28;
                    break;
                case 0x0E:
                    seedBase = 0xA8;
                    break;
                case 0x0F:
                    seedBase = 0x30;
                    break;
                case 0x10:
                    seedBase = 0xA3;
                    break;
                case 0x11:
                    seedBase = 0x33;
                    break;
                case 0x12:
                    seedBase = 0xB3;
                    break;
                case 0x13:
                    seedBase = 0x87;
                    break;
                case 0x14:
                    seedBase = 0x77;
                    break;
                case 0x15:
                    seedBase = 0xE7;
                    break;
                case 0x16:
                    seedBase = 0xE1;
                    break;
                case 0x17:
                    seedBase = 0x41;
                    break;
                case 0x18:
                    seedBase = 0xCF;
                    break;
                case 0x19:
                    seedBase = 0xC5;
                    break;
                case 0x1A:
                    seedBase = 0x80;
                    break;
                case 0x1B:
                    seedBase = 0x86;
                    break;
                case 0x1C:
                    seedBase = 0x91;
                    break;
                case 0x1D:
                    seedBase = 0xD7;
                    break;
                case 0x1E:
                    seedBase = 0x8D;
                    break;
                case 0x1F:
                    seedBase = 0x39;
                    break;
                case 0x20:
                    seedBase = 0xC3;
                    break;
                case 0x21:
                    seedBase = 0x5D;
                    break;
                case 0x22:
                    seedBase = 0x12;
                    break;
                case 0x23:
                    seedBase = 0xEF;
                    break;
                case 0x24:
                    seedBase = 0xB2;
                    break;
                case 0x25:
                    seedBase = 0xBA;
                    break;
                case 0x26:
                    seedBase = 0xCD;
                    break;
                case 0x27:
                    seedBase = 0xAB;
                    break;
                case 0x28:
                    seedBase = 0x53;
                    break;
                case 0x29:
                    seedBase = 0x10;
                    break;
                case 0x2A:
                    seedBase = 0x8A;
                    break;
                case 0x2B:
                    seedBase = 0xBD;
                    break;
                case 0x2C:
                    seedBase = 0xB1;
                    break;
                case 0x2D:
                    seedBase = 0x97;
                    break;
                case 0x2E:
                    seedBase = 0x84;
                    break;
                case 0x2F:
                    seedBase = 0x7C;
                    break;
                case 0x30:
                    seedBase = 0xAF;
                    break;
                case 0x31:
                    seedBase = 0xDF;
                    break;
                case 0x32:
                    seedBase = 0x6C;
                    break;
                case 0x33:
                    seedBase = 0x49;
                    break;
                case 0x34:
                    seedBase = 0x1A;
                    break;
                case 0x35:
                    seedBase = 0x35;
                    break;
                case 0x36:
                    seedBase = 0x83;
                    break;
                case 0x37:
                    seedBase = 0xBE;
                    break;
                case 0x38:
                    seedBase = 0x47;
                    break;
                case 0x39:
                    seedBase = 0xFD;
                    break;
                case 0x3A:
                    seedBase = 0xEB;
                    break;
                case 0x3B:
                    seedBase = 0x17;
                    break;
                case 0x3C:
                    seedBase = 0x02;
                    break;
                case 0x3D:
                    seedBase = 0x1F;
                    break;
                case 0x3E:
                    seedBase = 0x26;
                    break;
                case 0x3F:
                    seedBase = 0x16;
                    break;
                case 0x40:
                    seedBase = 0xE8;
                    break;
                case 0x41:
                    seedBase = 0x3F;
                    break;
                case 0x42:
                    seedBase = 0xE3;
                    break;
                case 0x43:
                    seedBase = 0xDB;
                    break;
                case 0x44:
                    seedBase = 0x73;
                    break;
                case 0x45:
                    seedBase = 0x3B;
                    break;
                case 0x46:
                    seedBase = 0x7A;
                    break;
                case 0x47:
                    seedBase = 0x7F;
                    break;
                case 0x48:
                    seedBase = 0xDC;
                    break;
                case 0x49:
                    seedBase = 0x8F;
                    break;
                case 0x4A:
                    seedBase = 0x2F;
                    break;
                case 0x4B:
                    seedBase = 0x48;
                    break;
                case 0x4C:
                    seedBase = 0xA2;
                    break;
                case 0x4D:
                    seedBase = 0x06;
                    break;
                case 0x4E:
                    seedBase = 0xB8;
                    break;
                case 0x4F:
                    seedBase = 0x0C;
                    break;
                case 0x50:
                    seedBase = 0x6A;
                    break;
                case 0x51:
                    seedBase = 0x61;
                    break;
                case 0x52:
                    seedBase = 0x3A;
                    break;
                case 0x53:
                    seedBase = 0x92;
                    break;
                case 0x54:
                    seedBase = 0xCC;
                    break;
                case 0x55:
                    seedBase = 0x4F;
                    break;
                case 0x56:
                    seedBase = 0xE6;
                    break;
                case 0x57:
                    seedBase = 0x52;
                    break;
                case 0x58:
                    seedBase = 0x60;
                    break;
                case 0x59:
                    seedBase = 0x31;
                    break;
                case 0x5A:
                    seedBase = 0xA4;
                    break;
                case 0x5B:
                    seedBase = 0xA1;
                    break;
                case 0x5C:
                    seedBase = 0x8B;
                    break;
                case 0x5D:
                    seedBase = 0x72;
                    break;
                case 0x5E:
                    seedBase = 0x44;
                    break;
                case 0x5F:
                    seedBase = 0x04;
                    break;
                case 0x60:
                    seedBase = 0x1D;
                    break;
                case 0x61:
                    seedBase = 0x74;
                    break;
                case 0x62:
                    seedBase = 0x5A;
                    break;
                case 0x63:
                    seedBase = 0x8E;
                    break;
                case 0x64:
                    seedBase = 0xA5;
                    break;
                case 0x65:
                    seedBase = 0x57;
                    break;
                case 0x66:
                    seedBase = 0x3E;
                    break;
                case 0x67:
                    seedBase = 0x78;
                    break;
                case 0x68:
                    seedBase = 0xC7;
                    break;
                case 0x69:
                    seedBase = 0x4C;
                    break;
                case 0x6A:
                    seedBase = 0x36;
                    break;
                case 0x6B:
                    seedBase = 0xD8;
                    break;
                case 0x6C:
                    seedBase = 0x9A;
                    break;
                case 0x6D:
                    seedBase = 0x46;
                    break;
                case 0x6E:
                    seedBase = 0xB6;
                    break;
                case 0x6F:
                    seedBase = 0x93;
                    break;
                case 0x70:
                    seedBase = 0xD1;
                    break;
                case 0x71:
                    seedBase = 0xC0;
                    break;
                case 0x72:
                    seedBase = 0x4A;
                    break;
                case 0x73:
                    seedBase = 0xB5;
                    break;
                case 0x74:
                    seedBase = 0x2C;
                    break;
                case 0x75:
                    seedBase = 0xF4;
                    break;
                case 0x76:
                    seedBase = 0xF5;
                    break;
                case 0x77:
                    seedBase = 0x2E;
                    break;
                case 0x78:
                    seedBase = 0x0B;
                    break;
                case 0x79:
                    seedBase = 0xED;
                    break;
                case 0x7A:
                    seedBase = 0xE2;
                    break;
                case 0x7B:
                    seedBase = 0x90;
                    break;
                case 0x7C:
                    seedBase = 0x24;
                    break;
                case 0x7D:
                    seedBase = 0x63;
                    break;
                case 0x7E:
                    seedBase = 0x51;
                    break;
                case 0x7F:
                    seedBase = 0xEC;
                    break;
                case 0x80:
                    seedBase = 0xCB;
                    break;
                case 0x81:
                    seedBase = 0x64;
                    break;
                case 0x82:
                    seedBase = 0x89;
                    break;
                case 0x83:
                    seedBase = 0x99;
                    break;
                case 0x84:
                    seedBase = 0x76;
                    break;
                case 0x85:
                    seedBase = 0x69;
                    break;
                case 0x86:
                    seedBase = 0x2B;
                    break;
                case 0x87:
                    seedBase = 0x37;
                    break;
                case 0x88:
                    seedBase = 0x68;
                    break;
                case 0x89:
                    seedBase = 0x55;
                    break;
                case 0x8A:
                    seedBase = 0x25;
                    break;
                case 0x8B:
                    seedBase = 0x7B;
                    break;
                case 0x8C:
                    seedBase = 0x82;
                    break;
                case 0x8D:
                    seedBase = 0x6B;
                    break;
                case 0x8E:
                    seedBase = 0x20;
                    break;
                case 0x8F:
                    seedBase = 0x79;
                    break;
                case 0x90:
                    seedBase = 0x75;
                    break;
                case 0x91:
                    seedBase = 0xFF;
                    break;
                case 0x92:
                    seedBase = 0xA7;
                    break;
                case 0x93:
                    seedBase = 0xC4;
                    break;
                case 0x94:
                    seedBase = 0x14;
                    break;
                case 0x95:
                    seedBase = 0x5E;
                    break;
                case 0x96:
                    seedBase = 0x66;
                    break;
                case 0x97:
                    seedBase = 0xAD;
                    break;
                case 0x98:
                    seedBase = 0x65;
                    break;
                case 0x99:
                    seedBase = 0xF3;
                    break;
                case 0x9A:
                    seedBase = 0xB9;
                    break;
                case 0x9B:
                    seedBase = 0xEE;
                    break;
                case 0x9C:
                    seedBase = 0x01;
                    break;
                case 0x9D:
                    seedBase = 0xD3;
                    break;
                case 0x9E:
                    seedBase = 0xD4;
                    break;
                case 0x9F:
                    seedBase = 0xCE;
                    break;
                case 0xA0:
                    seedBase = 0xB7;
                    break;
                case 0xA1:
                    seedBase = 0x9F;
                    break;
                case 0xA2:
                    seedBase = 0x85;
                    break;
                case 0xA3:
                    seedBase = 0xFA;
                    break;
                case 0xA4:
                    seedBase = 0xD5;
                    break;
                case 0xA5:
                    seedBase = 0x4B;
                    break;
                case 0xA6:
                    seedBase = 0x29;
                    break;
                case 0xA7:
                    seedBase = 0x45;
                    break;
                case 0xA8:
                    seedBase = 0xDD;
                    break;
                case 0xA9:
                    seedBase = 0x9E;
                    break;
                case 0xAA:
                    seedBase = 0x32;
                    break;
                case 0xAB:
                    seedBase = 0xBB;
                    break;
                case 0xAC:
                    seedBase = 0x0A;
                    break;
                case 0xAD:
                    seedBase = 0x3D;
                    break;
                case 0xAE:
                    seedBase = 0x9D;
                    break;
                case 0xAF:
                    seedBase = 0xE5;
                    break;
                case 0xB0:
                    seedBase = 0xE0;
                    break;
                case 0xB1:
                    seedBase = 0x22;
                    break;
                case 0xB2:
                    seedBase = 0x98;
                    break;
                case 0xB3:
                    seedBase = 0x40;
                    break;
                case 0xB4:
                    seedBase = 0x96;
                    break;
                case 0xB5:
                    seedBase = 0x9B;
                    break;
                case 0xB6:
                    seedBase = 0x56;
                    break;
                case 0xB7:
                    seedBase = 0x2D;
                    break;
                case 0xB8:
                    seedBase = 0x81;
                    break;
                case 0xB9:
                    seedBase = 0xA0;
                    break;
                case 0xBA:
                    seedBase = 0x03;
                    break;
                case 0xBB:
                    seedBase = 0x59;
                    break;
                case 0xBC:
                    seedBase = 0x09;
                    break;
                case 0xBD:
                    seedBase = 0xDE;
                    break;
                case 0xBE:
                    seedBase = 0x50;
                    break;
                case 0xBF:
                    seedBase = 0x4E;
                    break;
                case 0xC0:
                    seedBase = 0xC1;
                    break;
                case 0xC1:
                    seedBase = 0x70;
                    break;
                case 0xC2:
                    seedBase = 0x5F;
                    break;
                case 0xC3:
                    seedBase = 0x38;
                    break;
                case 0xC4:
                    seedBase = 0x2A;
                    break;
                case 0xC5:
                    seedBase = 0x0E;
                    break;
                case 0xC6:
                    seedBase = 0x1C;
                    break;
                case 0xC7:
                    seedBase = 0x19;
                    break;
                case 0xC8:
                    seedBase = 0x4D;
                    break;
                case 0xC9:
                    seedBase = 0xF0;
                    break;
                case 0xCA:
                    seedBase = 0x11;
                    break;
                case 0xCB:
                    seedBase = 0xBF;
                    break;
                case 0xCC:
                    seedBase = 0x71;
                    break;
                case 0xCD:
                    seedBase = 0x5C;
                    break;
                case 0xCE:
                    seedBase = 0x3C;
                    break;
                case 0xCF:
                    seedBase = 0xC8;
                    break;
                case 0xD0:
                    seedBase = 0x54;
                    break;
                case 0xD1:
                    seedBase = 0x21;
                    break;
                case 0xD2:
                    seedBase = 0x62;
                    break;
                case 0xD3:
                    seedBase = 0x6D;
                    break;
                case 0xD4:
                    seedBase = 0x1E;
                    break;
                case 0xD5:
                    seedBase = 0xAE;
                    break;
                case 0xD6:
                    seedBase = 0x05;
                    break;
                case 0xD7:
                    seedBase = 0xF2;
                    break;
                case 0xD8:
                    seedBase = 0xF8;
                    break;
                case 0xD9:
                    seedBase = 0x8C;
                    break;
                case 0xDA:
                    seedBase = 0x43;
                    break;
                case 0xDB:
                    seedBase = 0x0F;
                    break;
                case 0xDC:
                    seedBase = 0xD2;
                    break;
                case 0xDD:
                    seedBase = 0xAA;
                    break;
                case 0xDE:
                    seedBase = 0xC2;
                    break;
                case 0xDF:
                    seedBase = 0xF6;
                    break;
                case 0xE0:
                    seedBase = 0xCA;
                    break;
                case 0xE1:
                    seedBase = 0xF9;
                    break;
                case 0xE2:
                    seedBase = 0xFC;
                    break;
                case 0xE3:
                    seedBase = 0x23;
                    break;
                case 0xE4:
                    seedBase = 0x88;
                    break;
                case 0xE5:
                    seedBase = 0x34;
                    break;
                case 0xE6:
                    seedBase = 0x94;
                    break;
                case 0xE7:
                    seedBase = 0xF1;
                    break;
                case 0xE8:
                    seedBase = 0xD0;
                    break;
                case 0xE9:
                    seedBase = 0x7E;
                    break;
                case 0xEA:
                    seedBase = 0x00;
                    break;
                case 0xEB:
                    seedBase = 0xB4;
                    break;
                case 0xEC:
                    seedBase = 0xFE;
                    break;
                case 0xED:
                    seedBase = 0x5B;
                    break;
                case 0xEE:
                    seedBase = 0x95;
                    break;
                case 0xEF:
                    seedBase = 0x42;
                    break;
                case 0xF0:
                    seedBase = 0x07;
                    break;
                case 0xF1:
                    seedBase = 0x67;
                    break;
                case 0xF2:
                    seedBase = 0xB0;
                    break;
                case 0xF3:
                    seedBase = 0xF7;
                    break;
                case 0xF4:
                    seedBase = 0x18;
                    break;
                case 0xF5:
                    seedBase = 0x1B;
                    break;
                case 0xF6:
                    seedBase = 0xEA;
                    break;
                case 0xF7:
                    seedBase = 0xBC;
                    break;
                case 0xF8:
                    seedBase = 0x08;
                    break;
                case 0xF9:
                    seedBase = 0x9C;
                    break;
                case 0xFA:
                    seedBase = 0xDA;
                    break;
                case 0xFB:
                    seedBase = 0x13;
                    break;
                case 0xFC:
                    seedBase = 0xA9;
                    break;
                case 0xFD:
                    seedBase = 0xD9;
                    break;
                case 0xFE:
                    seedBase = 0xD6;
                    break;
                // seed is masked to 0..255 and 0x00 to 0xFE are all listed, so only 0xFF arrives
                // here.
                default:
                    seedBase = 0x15;
                    break;
            }

            int offset0 = seedBase;
            // offset1 is the high byte of keySeed minus seedBase, modulo 256. Example: keySeed
            // -23253 is 0xA52B as 16 bits, with high byte 0xA5 = 165; with seedBase 0x27 = 39 this
            // gives 126.
            int offset1 = ((keySeed & 0xFFFF) >>> 8) - offset0;
            // Each byte lies in 0..255, so the difference is at least -255 and one addition of 256
            // brings it back into 0..255.
            if (offset1 < 0) {
                offset1 += 256;
            }
            // Uses the low byte. In the same example 0x2B = 43 minus 39 gives 4. A difference such
            // as 10 - 39 = -29 would become 227 below.
            int offset2 = (keySeed & 0xFF) - offset0;
            if (offset2 < 0) {
                offset2 += 256;
            }

            // Even positions use the low key byte, odd ones the high byte.
            for (int i = 0; i < encoded.length; ++i) {
                // The first character is decoded too, even though its stored value already chose
                // seedBase. That choice was made from the raw value before this loop.
                if (i % 2 == 0) {
                    int prev = encoded[i];
                    encoded[i] = (char) (prev ^ offset2);
                    // Forms the next even key: rotate the 8-bit key right by 3, XOR with the
                    // character just decoded, and mask back to a byte. Example: key 4 rotates to 0
                    // | 128 = 128 before the XOR. Each key depends on the previous decoded
                    // character of the same parity, so an entry can only be decoded in order from
                    // its start.
                    offset2 = ((offset2 >>> 3 | offset2 << 5) ^ encoded[i]) & 0xFF;
                } else {
                    int prev = encoded[i];
                    // Odd positions use offset1, the key derived from the high byte of keySeed.
                    encoded[i] = (char) (prev ^ offset1);
                    // Updates the odd key the same way but independently of the even one, so the
                    // two chains never mix.
                    offset1 = ((offset1 >>> 3 | offset1 << 5) ^ encoded[i]) & 0xFF;
                }
            }

            // intern returns one canonical instance per distinct text. Equal strings decoded from
            // different slots are then the same object and compare equal with ==.
            decodedStrings[idx] = new String(encoded).intern();
        }

        // Returns the cached instance, the same object on every later call for this slot.
        return decodedStrings[idx];
    }

    /**
     * Throws t unchanged, checked or not. The cast to T is unchecked and erased, so nothing is
     * checked at run time, and the caller infers T without having to declare a checked exception.
     * The method never returns normally; its RuntimeException return type only lets a caller write
     * throw rethrow(t) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(
        Throwable t
    ) throws T {
        throw (T) t;
    }
}
