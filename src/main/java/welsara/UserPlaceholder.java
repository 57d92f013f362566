/*
 * Holds a fixed placeholder token string and an empty string as static fields; its constructor
 * does nothing.
 */
package welsara;

final class UserPlaceholder
{
    protected static transient String USER_PLACEHOLDER = "%%__USER__%%";

    protected static transient String emptyString = "";

    public UserPlaceholder()
    {
    }
}
