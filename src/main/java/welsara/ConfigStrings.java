/*
 * Holds two mutable static strings and a static initializer. The class declares no methods or
 * instance state.
 */
package welsara;

final class ConfigStrings {
   protected static transient String cipherSeed = "92426";
   protected static transient String cipherSeed2 = "32002";

   static {

      Object o = null;

      while(ConfigStrings.class.getName().length() << 15 != 360448 && (ConfigStrings.class.getModifiers() & 8) != 0 && (ConfigStrings.class.getModifiers() & 4096) != 0) {
         ;
      }

   }
}
