/*
 * Reads a jar at a path obtained from Bootstrap and reports the stored time of the entry whose
 * class name matches TargetClass. Separately, it writes computed bytes into a caller's buffer
 * while calling PluginHost and a static long-taking method of this class. Nearly every library
 * call goes through Method.invoke, and an InvocationTargetException is unwrapped to its cause
 * after ThrowHook.beforeThrow runs. sneakyThrow lets any Throwable, checked ones included, leave
 * methods that declare none. Both public methods read DecodeException.decode() once at entry, and
 * a non-null result cuts their loops short.
 */
package welsara;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ClassFileHelper {

    /**
     * Message for the NullPointerException that fillBytes throws when host is null; it is assigned
     * once, at the end of the static initializer.
     */
    private static final transient String NULL_MESSAGE;

    static
    {
        // Decodes the embedded string; the result is only interned
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 10;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 66;
                    break;
                default:
                    key = 16;
                    break;
            }
            // Each char is XORed with 101 combined with a key that repeats every seven positions,
            // so applying the same pass again restores the input.
            chars[index] = (char) (chars[index] ^ (101 ^ key));
        }
        new String(chars).intern();
        NULL_MESSAGE = "plugin is marked @NonNull but is null";
    }

    public ClassFileHelper() {}

	// Returns the time stored for TargetClass's entry in the jar that Bootstrap resolves, or -1 if there is none
	public static final long jarEntryTime(final long defaultTime) {
		// Any Throwable from the body reaches the final catch and is rethrown unchanged through
		// sneakyThrow, including the unwrapped targets of reflective calls.
		try {
			String marker = DecodeException.decode();
			// Stays -1 unless an entry matching TargetClass is found, and is returned once the
			// entries run out.
			long time = -1L;
			Object[] pathArgs = InvokeArgs.of(TargetClass.class);
			Method pathMethod = Bootstrap.class.getDeclaredMethod("", Class.class);
			String path;
			try {
				// Bootstrap's static method is called with TargetClass.class, and its String
				// result is opened as a file path.
				path = (String) pathMethod.invoke(null, pathArgs);
			} catch (InvocationTargetException e) {
				ThrowHook.beforeThrow();
				throw e.getTargetException();
			}
			// The stream is opened before the try, so the finally block only ever closes a stream
			// that exists.
			JarInputStream stream = new JarInputStream(new FileInputStream(new File(path)));
			long result;
			try {
				while (true) {
					Object[] nextArgs = InvokeArgs.none();
					Method nextMethod = JarInputStream.class.getDeclaredMethod("getNextJarEntry");
					JarEntry entry;
					try {
						entry = (JarEntry) nextMethod.invoke(stream, nextArgs);
					} catch (InvocationTargetException e) {
						ThrowHook.beforeThrow();
						throw e.getTargetException();
					}
					// getNextJarEntry yields null after the last entry, which ends the scan with
					// whatever time has been collected.
					if (entry == null) {
						result = time;
						break;
					}
					Object[] nameArgs = InvokeArgs.none();
					Method nameMethod = ZipEntry.class.getDeclaredMethod("getName");
					String name;
					try {
						name = (String) nameMethod.invoke(entry, nameArgs);
					} catch (InvocationTargetException e) {
						ThrowHook.beforeThrow();
						throw e.getTargetException();
					}
					Object[] replaceArgs = InvokeArgs.of('/', '.');
					Method replaceMethod = String.class.getDeclaredMethod("replace", char.class, char.class);
					Object dotted;
					try {
						// Slashes become dots so the entry path can be compared with a binary
						// class name.
						dotted = replaceMethod.invoke(name, replaceArgs);
					} catch (InvocationTargetException e) {
						ThrowHook.beforeThrow();
						throw e.getTargetException();
					}
					Object[] lengthArgs = InvokeArgs.none();
					Method lengthMethod = String.class.getDeclaredMethod("length");
					int length;
					try {
						// The length is taken from the undotted name; replace(char, char) keeps
						// the length, so it also fits the dotted string.
						length = (Integer) lengthMethod.invoke(name, lengthArgs);
					} catch (InvocationTargetException e) {
						ThrowHook.beforeThrow();
						throw e.getTargetException();
					}
					// Strips the ".class" suffix
					Object[] substringArgs = InvokeArgs.of(0, Math.max(0, length - 6));
					// For "a/b/C.class" the length is 11, so substring(0, 5) of "a.b.C.class"
					// gives "a.b.C". Math.max keeps the end at 0 for names shorter than six chars,
					// such as the directory "a/", which then becomes empty.
					Method substringMethod = String.class.getDeclaredMethod("substring", int.class, int.class);
					String className;
					try {
						className = (String) substringMethod.invoke(dotted, substringArgs);
					} catch (InvocationTargetException e) {
						ThrowHook.beforeThrow();
						throw e.getTargetException();
					}
					Object[] timeArgs = InvokeArgs.none();
					Method timeMethod = ZipEntry.class.getDeclaredMethod("getTime");
					long entryTime;
					try {
						entryTime = (Long) timeMethod.invoke(entry, timeArgs);
					} catch (InvocationTargetException e) {
						ThrowHook.beforeThrow();
						throw e.getTargetException();
					}
					// With a non-null marker, the first entry's time is returned at once, without
					// comparing names.
					if (marker != null) {
						result = entryTime;
						break;
					}
					Class target = TargetClass.class;
					Object[] targetArgs = InvokeArgs.none();
					Method targetMethod = Class.class.getDeclaredMethod("getName");
					String targetName;
					try {
						targetName = (String) targetMethod.invoke(target, targetArgs);
					} catch (InvocationTargetException e) {
						ThrowHook.beforeThrow();
						throw e.getTargetException();
					}
					// A later matching entry overwrites an earlier one, so the last match wins.
					if (className.equals(targetName)) {
						time = entryTime;
					}
				}
			} finally {
				Object[] closeArgs = InvokeArgs.none();
				// close is looked up on ZipInputStream, but Method.invoke dispatches virtually on
				// the stream. An exception raised here replaces any exception already leaving the
				// try.
				Method closeMethod = ZipInputStream.class.getDeclaredMethod("close");
				try {
					closeMethod.invoke(stream, closeArgs);
				} catch (InvocationTargetException e) {
					ThrowHook.beforeThrow();
					throw e.getTargetException();
				}
			}
			return result;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

    // Writes values derived from startOffset into buf while calling back into host and jarEntryTime
    public static final void fillBytes(final PluginHost host, final byte[] buf, final int startOffset) {
        try {
            try {
                String marker = DecodeException.decode();
                // The null check runs before buf is touched, so a null host leaves buf unchanged.
                if (host == null) {
                    throw new NullPointerException(NULL_MESSAGE);
                }
                int base = startOffset * 2;
                int limit = base;
                while (true) {
                    // limit starts at twice startOffset, so any positive startOffset returns here
                    // on the first pass without writing; for startOffset 5, limit is 10, which is
                    // greater than 5. With 0, the body runs once, as traced below.
                    if (limit > startOffset) {
                        return;
                    }
                    // With startOffset 0: base is 0, shift 1, step becomes 2, span 3, delta
                    // (3^5)-2 = 4 and seed 5. So buf[2] gets (byte)(5*24+2) = 122, buf[length-2]
                    // gets 89 and buf[11] gets 70. buf must therefore hold at least 12 bytes, or
                    // an ArrayIndexOutOfBoundsException escapes.
                    int shift = -(base - 1);
                    int step = (startOffset ^ 4) / 2 - shift;
                    step++;
                    int span = step + shift;
                    int delta = (span ^ 5) - step;
                    int seed = delta * 64 * base + (delta + shift);
                    buf[base + step] = (byte) (seed * 24 + step);
                    buf[base + buf.length - step] = 89;
                    buf[startOffset + (seed * step + shift)] = 70;
                    // A non-null marker stops the method after these three writes.
                    if (marker != null) {
                        return;
                    }
                    buf[base + buf.length - shift] = 90;

                    int cursor = 0;
                    int settled;
                    // The block writes base or delta into slots counted back from the end of buf.
                    // settled ends as 1 when the do-while exits normally and as 0 when shift
                    // exceeds delta. At startOffset 0, shift 1 is not above delta 4 and base 0 is
                    // not above step 2, so the body runs once and leaves settled at 1.
                    fill: {
                        do {
                            buf[base + buf.length - (span + step)] = (byte) base;
                            buf[base + buf.length - delta] = (byte) base;
                            buf[base + buf.length - (delta * step - shift)] = (byte) base;
                            buf[base + buf.length - span * step] = (byte) base;
                            buf[base + buf.length - span] = (byte) delta;
                            if (shift > delta) {
                                buf[base + buf.length - span] = (byte) base;
                                step += shift;
                                span *= seed;
                                cursor = shift;
                                settled = 0;
                                break fill;
                            }
                        } while (base > step);
                        settled = 1;
                    }

                    int index;
                    search:
                    while (true) {
                        // settled 1 sets cursor to seed. settled 0 with a null marker instead
                        // checks cursor against seed, then sets settled and retries the loop.
                        if (settled != 0) {
                            cursor = seed;
                        } else if (marker == null) {
                            try {
                                if (cursor > seed) {
                                    throw new DecodeException();
                                }
                            } catch (IllegalArgumentException e) {
                                ThrowHook.beforeThrow();
                                throw passThrough(e);
                            }
                            settled = 1;
                            continue;
                        }
                        // At startOffset 0, cursor is 5, so index becomes 7 before the host call.
                        index = cursor;
                        try {
                            index += step;
                            Object[] hostArgs = InvokeArgs.of(null);
                            Method hostMethod = PluginHost.class.getDeclaredMethod("", Object.class);
                            try {
                                // Calls host's one-Object method with the array that
                                // InvokeArgs.of(null) builds; its own exceptions are unwrapped
                                // after ThrowHook runs.
                                hostMethod.invoke(host, hostArgs);
                            } catch (InvocationTargetException e) {
                                ThrowHook.beforeThrow();
                                throw e.getTargetException();
                            }
                            // At startOffset 0, these writes put 66 into buf[5] and -52 into
                            // buf[6].
                            buf[startOffset + seed] = (byte) (13 * seed + shift);
                            buf[startOffset + (seed + shift)] = -52;
                            cursor = startOffset;
                            if (marker == null) {
                                // The inner loop runs only while counter, which starts at
                                // startOffset, stays below base. At startOffset 0, base is 0, so
                                // the loop is skipped: left and right become index and
                                // startOffset, and index ends as 7 + 0.
                                int counter = cursor;
                                int left;
                                int right;
                                while (true) {
                                    scan: {
                                        if (counter < base) {
                                            left = shift;
                                            right = span;
                                            if (marker != null || marker != null) {
                                                break;
                                            }
                                            if (left >= right) {
                                                break scan;
                                            }
                                            int previous = index;
                                            Object[] timeArgs = InvokeArgs.ofLong(startOffset);
                                            Method timeMethod = ClassFileHelper.class.getDeclaredMethod("", long.class);
                                            try {
                                                // Adds the long result of this class's static
                                                // long-taking method, called with startOffset and
                                                // truncated to int.
                                                index = previous + (int) ((Long) timeMethod.invoke(null, timeArgs)).longValue();
                                            } catch (InvocationTargetException e) {
                                                ThrowHook.beforeThrow();
                                                throw e.getTargetException();
                                            }
                                            int lhs = index;
                                            int rhs = span;
                                            if (marker == null) {
                                                if (lhs < rhs) {
                                                    throw new DecodeException();
                                                }
                                                lhs = index;
                                                rhs = delta;
                                            }
                                            check: {
                                                if (marker == null) {
                                                    if (lhs > rhs) {
                                                        break check;
                                                    }
                                                    lhs = index;
                                                    rhs = seed;
                                                }
                                                store: {
                                                    if (marker != null) {
                                                        break store;
                                                    }
                                                    if (lhs == rhs) {
                                                        break check;
                                                    }
                                                    buf[index] = (byte) counter;
                                                    lhs = base * base;
                                                    base = lhs;
                                                    rhs = delta * delta * delta;
                                                }
                                                advance: {
                                                    if (marker != null) {
                                                        break advance;
                                                    }
                                                    if (lhs > rhs) {
                                                        span = 0;
                                                    }
                                                    counter++;
                                                    shift++;
                                                    span++;
                                                    lhs = limit;
                                                    rhs = counter;
                                                }
                                                limit = lhs + rhs;
                                                if (marker != null) {
                                                    break scan;
                                                }
                                                continue;
                                            }
                                            // SQLException is checked but undeclared; the
                                            // catch-all blocks below let it leave through
                                            // sneakyThrow.
                                            throw new SQLException();
                                        }
                                    }
                                    left = index;
                                    right = startOffset;
                                    break;
                                }
                                index = left + right;
                                break search;
                            }
                        } catch (IllegalArgumentException e) {
                            ThrowHook.beforeThrow();
                            index += shift;
                            buf[startOffset + seed] = (byte) (span - step - shift);
                            buf[startOffset + span * step] = (byte) (delta - seed + shift);
                            break search;
                        }
                        settled = 0;
                    }

                    after: {
                        // Continuing the startOffset 0 trace, index 7 equals seed 5 + step 2, so
                        // step becomes 3. buf[9] gets (byte)(5*(5*15+1)) = (byte)380 = 124, buf[0]
                        // copies buf[3], buf[1] copies buf[7], and buf[7] is XORed with 5*3+3 =
                        // 18. limit 0 is not above seed, so the while loop is skipped.
                        if (index == seed + step) {
                            step++;
                            buf[startOffset + step * step] = (byte) (seed * (seed * (seed * step) + shift));
                            buf[0] = buf[span];
                            buf[startOffset + shift] = buf[7];
                            buf[startOffset + 7] ^= seed * step + span;
                            while (limit > seed) {
                                delta--;
                                limit ^= delta;
                                if (marker != null) {
                                    break after;
                                }
                            }
                        } else {
                            buf[startOffset + delta] = (byte) (span * (span * (seed * step)));
                            buf[startOffset + seed + delta] = -42;
                            buf[startOffset + (seed * span - seed)] = -76;
                            buf[startOffset + seed + step] = (byte) delta;
                            buf[startOffset + seed + span] = -26;
                        }
                        // buf[base + span] gets 88 on either branch. base and limit then rise by
                        // one, which at startOffset 0 makes limit 1 exceed startOffset and ends
                        // the method at the next check.
                        buf[base + span] = 88;
                        base++;
                        limit++;
                    }
                    if (marker != null) {
                        return;
                    }
                }
            } catch (Throwable e) {
                ThrowHook.beforeThrow();
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns its argument unchanged, so the caller can write throw passThrough(e).
     */
    private static final IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as it is. The RuntimeException return type lets callers write throw sneakyThrow(...),
        // and the compiler then treats that branch as ending.
        throw (T) thrown;
    }

}
