/*
 * Wraps an input stream so that every chunk read from it is also written into a CopyBuffer of the
 * requested size, keeping a copy of everything consumed. All reads go through the bulk read
 * method, which remembers the first IOException from the wrapped stream and throws it again on
 * later reads and available calls. Closing clears the wrapped stream, after which reads and
 * available fail with an IOException.
 */
package welsara;

import java.io.IOException;
import java.io.InputStream;

public final class CopyingInputStream extends InputStream {
   private transient InputStream input;
   private transient CopyBuffer buffer;
   /**
    * First IOException raised by the wrapped stream, rethrown on later calls so a failed stream
    * stays failed.
    */
   private transient IOException failure;
   /**
    * Reused one-byte array through which read() delegates to the bulk read.
    */
   private final transient byte[] singleByte;
   protected static transient String tag = "-3762279854068230387";

   public CopyingInputStream(InputStream input, int size) {
      int[] flags = UnsupportedFilterException.getProperties();
      this.failure = null;
      this.singleByte = new byte[1];
      if(flags == null) {
         if(input == null) {
            // A null source is rejected at construction rather than on the first read.
            throw new NullPointerException();
         } else {
            this.input = input;
            this.buffer = new CopyBuffer(size);
         }
      }
   }

   @Override
   public final int read() {
      int[] flags = UnsupportedFilterException.getProperties();
      int value = this.read(this.singleByte, 0, 1);
      int mask = -1;
      if(flags == null) {
         if(value == mask) {
            return -1;
         }

         // The signed byte must be masked: a byte of 0xFF is -1 here, and -1 & 255 gives 255,
         // which keeps it distinct from the end-of-stream result.
         value = this.singleByte[0];
         mask = 255;
      }

      return value & mask;
   }

   @Override
   public final int read(byte[] bytes, int offset, int length) {
      try {
         int[] flags = UnsupportedFilterException.getProperties();
         if(flags == null) {
            // A zero-length request returns 0 before checking closed or failed state and without
            // touching the buffer.
            if(length == 0) {
               return 0;
            }

            InputStream stream;
            label83: {
               try {
                  stream = this;
                  if(flags != null) {
                     break label83;
                  }

                  if(this.input == null) {
                     // The input is cleared only by close, so this marks a read after closing.
                     throw new IOException();
                  }
               } catch (IOException e) {
                  Diagnostics.record();
                  throw passThrough(e);
               }

               stream = this;
            }

            label77: {
               try {
                  if(flags != null) {
                     break label77;
                  }

                  if(((CopyingInputStream) stream).failure != null) {
                     throw this.failure;
                  }
               } catch (IOException e) {
                  Diagnostics.record();
                  throw passThrough(e);
               }

               stream = this.input;
            }

            int count;
            try {
               count = stream.read(bytes, offset, length);
            } catch (IOException e) {
               Diagnostics.record();
               // Stored before rethrowing, so the same exception is thrown on every later read and
               // available call.
               this.failure = e;
               throw e;
            }

            if(flags != null) {
               return count;
            }

            // End of stream adds nothing to the buffer, and -1 is passed through to the caller.
            if(count == -1) {
               return -1;
            }

            // Only the count bytes actually read are copied, starting at the caller's offset.
            this.buffer.write(bytes, offset, count);
            return count;
         } else {
            return length;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final int available() {
      try {
         int[] flags = UnsupportedFilterException.getProperties();
         InputStream stream = this;

         label48: {
            try {
               if(flags != null) {
                  break label48;
               }

               if(this.input == null) {
                  throw new IOException();
               }
            } catch (NullPointerException e) {
               Diagnostics.record();
               throw passThrough(e);
            }

            stream = this;
         }

         label34: {
            try {
               if(flags != null) {
                  break label34;
               }

               if(((CopyingInputStream) stream).failure != null) {
                  throw this.failure;
               }
            } catch (NullPointerException e) {
               Diagnostics.record();
               throw passThrough(e);
            }

            stream = this.input;
         }

         // Checks the same closed and failed conditions as read before asking the wrapped stream.
         return stream.available();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final void close() {
      try {
         int[] flags = UnsupportedFilterException.getProperties();
         InputStream stream = this.input;
         if(flags == null) {
            // Closing an already closed stream does nothing.
            if(stream == null) {
               return;
            }

            stream = this.input;
         }

         try {
            stream.close();
         } catch (Throwable e) {
            // The input is cleared even when its close throws, so a failed close still leaves this
            // stream closed.
            this.input = null;
            throw e;
         }

         this.input = null;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static final Exception passThrough(Exception e) {
      return e;
   }

   // Throws a checked exception from a method that does not declare it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
