/*
 * Holds only static strings set in the static initializer. The class has no behavior.
 */
package welsara;

final class PluginStrings {
  public PluginStrings() {}
  
  protected static transient String blank;
  
  protected static transient String tag;
  
  protected static transient String tag2;
  
  protected static transient String tag3;
  
  static {
    tag = "54848";
    tag2 = "67587";
    tag3 = "59983";
    blank = "";
  }
}
