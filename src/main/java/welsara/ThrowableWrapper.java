package welsara;

/**
 * Carries a reply (or any value) out of a task to the one who runs it.
 */
final class ThrowableWrapper extends RuntimeException {
   private final Object payload;

   public ThrowableWrapper(Object payload) {
      super(String.valueOf(payload));
      this.payload = payload;
   }

   public Object getPayload() {
      return this.payload;
   }
}
