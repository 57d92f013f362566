/*
 * Holds one value, shown through toString, plus shared static AbstractTask defaults. The value
 * field is transient, so default Java serialization skips it and it is null after deserialization.
 */
package welsara;

import java.io.Serializable;

public final class SerialValue implements Serializable {

    protected
    transient Object value;

    protected static transient String serialKey = "";

    protected static transient String tagKey = "";

    private static transient AbstractTask[] defaults;

    static {
        if (getDefaults() != null) {
            setDefaults(new AbstractTask[3]);
        }
    }

    @Override public final
    String toString() {
        // String.valueOf gives "null" for a null value instead of throwing.
        return String.valueOf(value);
    }

   public static final
   void setDefaults(AbstractTask... argument) {
        // Stores the array reference as passed, so later changes to that array show through
        // getDefaults.
        defaults = argument;
    }

    public static final
    AbstractTask[] getDefaults() {
        return defaults;
    }
}
