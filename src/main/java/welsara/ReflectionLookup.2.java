package welsara;

import java.lang.reflect.Method;

// Resolves methods by reflection from encoded lookup specs and decodes the
// class's encrypted string table.
final class ReflectionLookup {
    /**
     * Each entry starts as the String spec and is replaced by the resolved Method. This array is
     * parallel to classNames.
     */
    private static transient Object[] classes;
    private static transient String[] classNames;
    private static final transient String[] encodedStrings;
    /**
     * This array is parallel to encodedStrings, and a null entry means that index has not been
     * decoded yet.
     */
    private static final transient String[] decodedStrings;

    /**
     * Each overload wraps its arguments in a new Object array in parameter order, boxing
     * primitives.
     */
    public static final Object[] packArgs(
        Object obj,
        Object arg,
        boolean flag
    ) {
        // The Boolean constructor creates a new instance on every call, never Boolean.TRUE or
        // Boolean.FALSE, so identity comparisons against those constants fail.
        return new Object[] { obj, arg, new Boolean(flag) };
    }

    public static final Object[] packArgs(char chr) {
        return new Object[] { new Character(chr) };
    }

    public static final Object[] packArgs(Object obj, Object arg) {
        return new Object[] { obj, arg };
    }

    public static final Object[] packArgs(int i) {
        return new Object[] { new Integer(i) };
    }

    public static final Object[] packArgs(long l) {
        return new Object[] { new Long(l) };
    }

    public static final Object[] packArgs(
        Object enumObj,
        int start,
        int length
    ) {
        return new Object[] { enumObj, new Integer(start), new Integer(length) };
    }

    public static final Object[] packArgs(boolean bool) {
        return new Object[] { new Boolean(bool) };
    }

    public static final Object[] packArgs(long l, Object annotation) {
        return new Object[] { new Long(l), annotation };
    }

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

    public static final Object[] packArgs(char chr1, char chr2) {
        return new Object[] { new Character(chr1), new Character(chr2) };
    }

    public static final Object[] packArgs(Object obj) {
        return new Object[] { obj };
    }

    private static final Method findDeclaredMethod(
        Class clazz,
        String name,
        Class returnType,
        int paramCount,
        Class... paramTypes
    ) {
        // Only methods declared by this exact class are considered, private ones included but
        // inherited ones not.
        Method[] methods = clazz.getDeclaredMethods();

        for (int i = 0; i < methods.length; ++i) {
            Method m = methods[i];

            if (!m.getName().equals(name)) {
                continue;
            }

            // Types are compared by identity, so a primitive never matches its wrapper and a
            // subtype never matches its supertype. Matching the return type also tells a covariant
            // bridge method apart from its target, since both share the name and parameters.
            if (m.getReturnType() != returnType) {
                continue;
            }

            Class[] params = m.getParameterTypes();
            // The cheap name, return-type and count checks come first. paramTypes must hold at
            // least paramCount entries, or the loop below can index past its end.
            if (params.length != paramCount) {
                continue;
            }

            boolean match = true;
            for (int j = 0; j < paramCount; ++j) {
                if (params[j] != paramTypes[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                // The first match in getDeclaredMethods order is returned.
                return m;
            }
        }
        return null;
    }

    /**
     * This checks the class itself and then its interfaces depth-first, recursing into
     * superinterfaces. It never follows superclasses.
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
        if (result != null) {
            return result;
        }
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
        int index = decryptName(encodedSpec);
        // An entry that is still a String has not been resolved yet. Any other value is the Method
        // stored by an earlier call and is returned without parsing.
        Object cached = classes[index];
        if (!(cached instanceof String)) {
            return (Method) cached;
        }

        String spec = classNames[index];
        // The separator is char code 8. If it is absent, pos is -1 and the substring call throws.
        int pos = spec.indexOf(8);
        // Class tokens are base-36 numbers, and a malformed token makes parseLong throw
        // NumberFormatException.
        long classToken = Long.parseLong(spec.substring(0, pos), 36);
        Class classContext = resolveClass(classToken);
        int nextPos = pos + 1;
        pos = spec.indexOf(8, nextPos);
        String methodName = spec.substring(nextPos, pos);

        // This counts the separators that follow the method name. Every type token, including the
        // last, must be followed by a separator. For example, "a\bfoo\bx\by\bz\b" (\b standing for
        // char 8) gives 3 tokens: two parameter types and then the return type.
        nextPos = -1;
        int temp = pos;
        do {
            ++nextPos;
            ++temp;
            temp = spec.indexOf(8, temp);
        } while (temp > -1);
        int typeCount = nextPos;
        // The last token is the return type, so there is one fewer parameter than tokens. A spec
        // with no token after the name makes this size -1 and throws NegativeArraySizeException.
        Class[] paramTypes = new Class[typeCount - 1];

        nextPos = pos + 1;

        Class returnType = null;
        for (int i = 0; i < typeCount; ++i) {
            // The token must end at a separator. Without the trailing one, indexOf returns -1 and
            // substring throws.
            temp = spec.indexOf(8, nextPos);
            long retToken = Long.parseLong(
                spec.substring(nextPos, temp),
                36
            );
            // This is reassigned for every token, so after the loop it holds the last one, the
            // return type.
            returnType = resolveClass(retToken);
            if (i < paramTypes.length) {
                paramTypes[i] = returnType;
            }
            nextPos = temp + 1;
        }

        // The first pass checks only methods declared along the superclass chain. Because
        // interfaces are searched only after it fails, a class-declared method wins over an
        // interface method with the same signature.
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
                // Caching the Method here means later calls for this index skip the parsing and
                // the search.
                classes[index] = result;
                return result;
            }
            // The walk stops at the class whose name equals this decoded entry, so no classes
            // above it are searched.
            if (current.getName().equals(decodeString(3983, 6935))) {
                break;
            }
            current = current.getSuperclass();
            if (current == null) {
                resolveClass(1513989576292672L);
                break;
            }
        }

        // The second pass searches the interfaces of each class on the chain, including
        // superinterfaces, in declaration order. The first match found is returned.
        current = classContext;
        while (true) {
            Class[] interfaces = current.getInterfaces();
            if (interfaces != null) {
                for (int i = 0; i < interfaces.length; ++i) {
                    Method result = findMethodInHierarchy(
                        interfaces[i],
                        methodName,
                        returnType,
                        paramTypes.length,
                        paramTypes
                    );
                    if (result != null) {
                        classes[index] = result;
                        return result;
                    }
                }
            }
            if (current.getName().equals(decodeString(3983, 6935))) {
                break;
            }
            current = current.getSuperclass();
            if (current == null) {
                // When the chain runs out, the walk continues from the class that resolveClass
                // returns for this fixed token. The loop ends only when a class with the matching
                // name is reached.
                current = resolveClass(1513989576292672L);
            }
        }

        // This is reached only when neither pass finds a match. The message lists owner, return
        // type, name and parameter types, with a decoded separator between parameters.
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
                err.append(decodeString(4077, -20113));
            }
        }
        err.append(')');
        // This failure is unchecked, so callers are not forced to handle a method that cannot be
        // resolved.
        throw new RuntimeException(err.toString());
    }

    // Decodes an entry of the string table once and caches the interned result.
    private static final String decodeString(
        int key,
        int keySeed
    ) {
        // The index is the low 16 bits of key XOR 0xF5F. For example, key 0xF5F maps to entry 0
        // and 0xF5E to entry 1. It must lie inside both string arrays.
        int idx = (key ^ 0xF5F) & 0xFFFF;

        // A decoded entry is cached, and the keySeed of every later call for the same index is
        // ignored. Each index must therefore always be paired with the same keySeed, or the result
        // depends on which call came first.
        if (decodedStrings[idx] == null) {
            char[] encoded = encodedStrings[idx].toCharArray();
            // The first char selects the table entry and is also decoded itself by the loop below.
            // An empty entry has no char 0 and throws ArrayIndexOutOfBoundsException here.
            int seed = encoded[0] & 0xFF;

            int seedBase;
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
                // The selector is masked to 0..255 and every value up to 0xFE has its own case, so
                // this branch is reached only for 0xFF.
                default:
                    seedBase = 0x15;
                    break;
            }

            int offset0 = seedBase;
            // The key bytes are shifted by the table value modulo 256. For example, keySeed 0x1234
            // with seedBase 0x20 gives offset1 = 0x12 - 0x20 + 256 = 0xF2 and offset2 = 0x34 -
            // 0x20 = 0x14. Masking with 0xFFFF first lets a negative keySeed still yield two bytes
            // in 0..255.
            int offset1 = ((keySeed & 0xFFFF) >>> 8) - offset0;
            if (offset1 < 0) {
                offset1 += 256;
            }
            int offset2 = (keySeed & 0xFF) - offset0;
            if (offset2 < 0) {
                offset2 += 256;
            }

            // Even positions use the low key byte, odd ones the high byte.
            for (int i = 0; i < encoded.length; ++i) {
                if (i % 2 == 0) {
                    int prev = encoded[i];
                    // Only the low 8 bits of each char are changed, because the offset stays
                    // within 0..255. Any higher bits pass through unchanged.
                    encoded[i] = (char) (prev ^ offset2);
                    // The running key is rotated right by 3 within 8 bits and then mixed with the
                    // char just decoded. For example, 0x14 rotates to 0x82. Each key depends on
                    // every earlier decoded char of the same parity, so the chars must be decoded
                    // strictly in order.
                    offset2 = ((offset2 >>> 3 | offset2 << 5) ^ encoded[i]) & 0xFF;
                } else {
                    int prev = encoded[i];
                    encoded[i] = (char) (prev ^ offset1);
                    offset1 = ((offset1 >>> 3 | offset1 << 5) ^ encoded[i]) & 0xFF;
                }
            }

            // Interning returns the pooled instance, so equal decoded texts share one String
            // object.
            decodedStrings[idx] = new String(encoded).intern();
        }

        return decodedStrings[idx];
    }

    /**
     * Generic erasure turns the cast into an unchecked no-op, so any Throwable, checked ones
     * included, escapes without being declared. The RuntimeException return type lets callers
     * write "throw rethrow(t)", but the method never returns normally, and a null t throws
     * NullPointerException.
     */
    private static <T extends Throwable> RuntimeException rethrow(
        Throwable t
    ) throws T {
        throw (T) t;
    }
}
