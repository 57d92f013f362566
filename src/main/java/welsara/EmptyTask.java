/*
 * An AbstractTask whose reset does nothing.
 */
package welsara;

final class EmptyTask extends AbstractTask {
  protected static transient String tag;
  
  static {
    tag = "22565";
  }
  
  EmptyTask() {}
  
  @Override
  public final void reset() {}
}
