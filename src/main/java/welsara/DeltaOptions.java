/*
 * Builds a delta filter from its property bytes: the single byte becomes a distance from 1 to 256,
 * and decode wraps the input in a CopyingInputStream that uses it. The filter reports ID 1.
 */
package welsara;

import java.io.InputStream;

final class DeltaOptions extends DeltaFilterBase implements StreamFactory {
  DeltaOptions(byte... properties) {
    super();
    // Properties are checked and parsed only when getProperties returns null; otherwise distance
    // keeps its default of zero.
    int[] checks = UnsupportedFilterException.getProperties();
    try {
      if (checks == null) {
        if (properties.length != 1)
          throw new UnsupportedFilterException("Unsupported Delta filter properties"); 
        // Masking with 0xFF reads the byte as unsigned, so byte 0 gives distance 1 and byte -1
        // (0xFF) gives 255 + 1 = 256.
        this.distance = 1 + (0xFF & properties[0]);
      }
    } catch (Throwable thrown) {
      // The generic rethrow lets a checked exception escape the constructor unchanged, without
      // wrapping it.
      throw rethrow(thrown);
    }
  }
  
  @Override
  public final int getId() {
    return 1;
  }
  
  @Override
  public final InputStream decode(InputStream input) {
    return new CopyingInputStream(input, this.distance);
  }
  
  private transient int distance;
  
  private static final transient String errorMessage = "Unsupported Delta filter properties";
  
  protected static transient String tag;
  
  static {
    tag = "";
  }
  
  private static final RuntimeException unwrap(RuntimeException exception) {
    return exception;
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
