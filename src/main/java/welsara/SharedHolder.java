/*
 * Holds one SharedState created at class initialization and returned by getInstance.
 */
package welsara;

final class SharedHolder
{
	private static final transient SharedState instance;

	public static final SharedState getInstance()
	{
		return instance;
	}

	static {
        instance = new SharedState();
    }
}
