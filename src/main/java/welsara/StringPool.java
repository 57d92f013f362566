/*
 * Indexes a table of tagged entries stored in a byte array and decodes tag-1 entries into strings
 * on demand. The constructor walks the entries once. It records where each entry starts, the size
 * of the largest tag-1 entry, and where the table ends. lookup then decodes a tag-1 entry's bytes
 * lazily and caches the string by index in strings, so each entry is decoded at most once. A
 * non-zero flag from StateHolder, read both at construction and during decoding, switches the code
 * to a shortened path.
 */
package welsara;

final class StringPool {
   protected final transient byte[] data;
   private final transient int[] offsets;
   private final transient String[] strings;
   private transient int maxLength;
   protected transient int end;
   protected static final transient StateHolder[] EMPTY_TYPES;
   private static transient StringPool[] instances;
   protected static transient String tagA = "37907";
   protected static transient String tagB = "80961";
   protected static transient String tagC = "";
   
   private static final IllegalArgumentException unwrap(final IllegalArgumentException exception) {
      return exception;
   }
   
   public StringPool(final byte... b) {
      this(b, 0, b.length);
   }
   
   public StringPool(final byte[] array, final int n, final int n2) {
      final int state = StateHolder.getState();
      final short version;
      this.data = array;
      try {
         // The big-endian short at offset + 6 is a version, and any value above 52 is rejected
         // below.
         version = this.readShort(n + 6);
      }
      catch (IllegalArgumentException ex) {
         Diagnostics.onRethrow();
         Diagnostics.onRethrow();
         throw unwrap(ex);
      }
      final int count;
      if (state != 0) {
         // with the state flag set the version is taken as the entry count and no offsets are kept
         this.offsets = null;
         count = version;
      }
      else {
         if (version > 52) {
            Diagnostics.onRethrow();
            throw new IllegalArgumentException();
         }
         // The entry count is the unsigned short at offset + 8. Slot 0 is never filled, so the
         // loop starts at 1.
         this.offsets = new int[this.readUnsignedShort(n + 8)];
         count = this.offsets.length;
      }
      this.strings = new String[count];
      int maxLength = 0;
      // Entries begin ten bytes after the start. Each entry is one tag byte followed by a payload
      // whose size depends on the tag.
      int n3 = n + 10;
      for (int i = 1; i < count; ++i) {
         // The stored position is just past the tag byte, which is where lookup expects the
         // two-byte length.
         this.offsets[i] = n3 + 1;
         if (state != 0) {
            return;
         }
         final byte b = array[n3];
         final int n6;
         switch (b) {
            case 1: {
               // A tag-1 entry has a tag byte, a two-byte length and then that many bytes, so a
               // 5-byte payload takes 8 bytes. The largest such entry sets maxLength.
               n6 = 3 + this.readUnsignedShort(n3 + 1);
               if (n6 > maxLength) {
                  maxLength = n6;
               }
               break;
            }
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
            case 12:
            case 18: {
               // Each of these tags carries a four-byte payload.
               n6 = 5;
               break;
            }
            case 5:
            case 6: {
               // these entries take two slots
               n6 = 9;
               ++i;
               break;
            }
            case 15: {
               // Tag 15 carries a three-byte payload, and every other tag is treated as carrying
               // two bytes.
               n6 = 4;
               break;
            }
            default: {
               n6 = 3;
               break;
            }
         }
         n3 += n6;
      }
      this.maxLength = maxLength;
      // end is the position just past the last entry.
      this.end = n3;
   }
    
   public final String readString() {
      // Each input byte produces at most one char, so a buffer the size of the largest tag-1 entry
      // can hold any decoded string.
      final char[] buffer = new char[this.maxLength];
      return this.lookupIndirect(this.end + 2, buffer);
   }
    
   public final int readUnsignedShort(final int n) {
      // Reads a big-endian unsigned 16-bit value, so the bytes 0x01 0x02 give 258.
      return (this.data[n] & 0xFF) << 8 | (this.data[n + 1] & 0xFF);
   }
    
   public final short readShort(final int n) {
      final int code = StateHolder.computeCode();
      final short n2 = (short)((this.data[n] & 0xFF) << 8 | (this.data[n + 1] & 0xFF));
      if (getInstances() == null) {
         StateHolder.setState(code + 1);
      }
      return n2;
   }
    
   public final String lookup(final int n, final char... array) {
      final int code = StateHolder.computeCode();
      // n is a byte position, and the entry index is the unsigned short read there.
      final int index = this.readUnsignedShort(n);
      if (n == 0) {
         return null;
      }
      if (code != 0 && index == 0) {
         return null;
      }
      final String cached = this.strings[index];
      // When the code is zero, only a string that is already cached can be returned, and this may
      // be null.
      if (code == 0 || cached != null) {
         return cached;
      }
      final int start = this.offsets[index];
      // The entry starts with a two-byte payload length, and the payload follows it.
      final String s = this.decodeUtf8(start + 2, this.readUnsignedShort(start), array);
      this.strings[index] = s;
      return s;
   }
    
   private final String decodeUtf8(int n, final int n2, final char... array) {
      final int n3 = n + n2;
      final byte[] data = this.data;
      final int state = StateHolder.getState();
      int length = 0;
      int pending = 0;
      char c = '\0';
      while (n < n3) {
         // The byte is sign-extended here. Case 0 masks it with 0xFF, and the continuation cases
         // keep only its low six bits.
         int b = data[n++];
         if (state != 0) {
            // with the state flag set only the low six bits of the first byte are kept
            array[length++] = (char)(b & 0x3F);
            break;
         }
         switch (pending) {
            case 0: {
               b &= 0xFF;
               if (b < 128) {
                  array[length++] = (char)b;
               }
               else if (b < 224 && b > 191) {
                  c = (char)(b & 0x1F);
                  pending = 1;
               }
               else {
                  c = (char)(b & 0xF);
                  pending = 2;
               }
               break;
            }
            case 1: {
               array[length++] = (char)(c << 6 | (b & 0x3F));
               pending = 0;
               break;
            }
            case 2: {
               c = (char)(c << 6 | (b & 0x3F));
               pending = 1;
               break;
            }
            default: {
               break;
            }
         }
      }
      return new String(array, 0, length);
   }
    
   public final String lookupIndirect(final int n, final char... array) {
      // This adds a second step of indirection: the index at n selects an entry start, and that
      // position is then passed to lookup.
      return this.lookup(this.offsets[this.readUnsignedShort(n)], array);
   }
    
   public static final void setInstances(final StringPool... instances) {
      StringPool.instances = instances;
   }

   public static final StringPool[] getInstances() {
      return StringPool.instances;
   }
    
   static {
      while (!StringPool.class.getName().startsWith("")) {}
      // The static initializer puts a one-element array in instances, so getInstances is not null
      // unless setInstances later replaces it.
      final StringPool[] pool = new StringPool[1];
      EMPTY_TYPES = new StateHolder[0];
      setInstances(pool);
      while (!StringPool.class.getName().startsWith("") && (StringPool.class.getModifiers() & 0x10) != 0) {}
   }
}
