/*
 * Closes a resource without letting a close failure replace an earlier error: when a throwable is
 * given, any close failure is attached to it as suppressed. With no prior throwable, a close
 * failure propagates unchanged through sneakyThrow. A static flag, switched on when the class
 * loads, decides whether the plain close path returns straight away.
 */
package welsara;

import java.io.Closeable;

final class CloseUtil {

   private static transient boolean enabled;

   static {
      if (!isEnabled()) {
         setEnabled(true);
      }
   }

   @Since(value = "1.1")
   @Marker2
   public static final void closeSuppressed(Closeable c, Throwable x) {
      try {
         boolean disabled = isDisabled();

         // A null resource is a no-op, even when x is set.
         if (c == null) {
            return;
         }

         if (x == null) {
            c.close();

            if (!disabled) {
               return;
            }
         }

         // In the usual path x is non-null here, so a close failure is recorded on x rather than
         // replacing it.
         try {
            c.close();
         } catch (Throwable t) {
            ThrowableUtil.addSuppressed(x, t);
         }
      } catch (Throwable t) {
         // Rethrown as is, with no wrapping and no checked-exception declaration.
         throw sneakyThrow(t);
      }
   }

   public static final boolean isEnabled() {
      return enabled;
   }

   public static final void setEnabled(boolean z) {
      enabled = z;
   }

   public static final boolean isDisabled() {
      return !isEnabled();
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
