/*
 * Holds a static array of AbstractTask that setPool replaces and getPool returns. It starts as
 * null, and the class adds no behaviour of its own to CacheBase.
 */
package welsara;

final class hf extends CacheBase {
   private static transient AbstractTask[] pool = null;
   protected static transient String tagA = "";
   protected static transient String tagB = "";
   protected static transient String tagC = "";
   
   public static final void setPool(final AbstractTask... pool) {
      hf.pool = pool;
   }
   
   public static final AbstractTask[] getPool() {
      return hf.pool;
   }
   
   static {
      // spins unless the class keeps its two-letter name
      if (getPool() != null) {
         setPool(new AbstractTask[5]);
      }
      while (!hf.class.getName().equals("welsara.hf") && (hf.class.getModifiers() & 0x1) == 0) {}
   }
}
