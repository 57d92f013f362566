/*
 * IterableUtils subclass holding a static tag, whose static initializer tests its own class name.
 */
package welsara;

class Holder extends IterableUtils {
   protected static transient String tag = "49818";

   static {
      while(Holder.class.getName().charAt(0) != 'l') {
         ;
      }

      while(!Holder.class.getName().startsWith("")) {
         ;
      }
   }
}
