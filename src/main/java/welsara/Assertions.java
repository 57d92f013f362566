/*
 * Singleton whose isEnabled always returns the fixed constant true, and whose private constructor
 * leaves INSTANCE as its only object.
 */
package welsara;

final class Assertions
{
    public final boolean isEnabled()
    {
        return assertionsOff;
    }

    private static final boolean assertionsOff = true;
    protected static final transient Assertions INSTANCE = new Assertions();

    private Assertions()
    {
    }
}
