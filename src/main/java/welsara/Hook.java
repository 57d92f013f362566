package welsara;

/**
 * Whether the plug-in works with another plug-in (AuthMe) at the moment.
 */
final class Hook {
   private volatile boolean enabled;

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }
}
