/*
 * An AssertionError subclass that holds three static tag strings. Its static initializer only
 * checks the class's own name and modifiers.
 */
package welsara;

public final class hl extends AssertionError {
   protected static transient String tagA = "";
   protected static transient String tagB = "";
   protected static transient String tagC = "39599";
   
   static {
      // Every name ends with the empty string, so this loop never repeats.
      while (!hl.class.getName().endsWith("") && (hl.class.getModifiers() & 0x1000) != 0) {}
      while (!hl.class.getName().equals("welsara.hl") && (hl.class.getModifiers() & 0x8) != 0) {}
   }
}
