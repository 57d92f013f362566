/*
 * Creates its instance eagerly during class initialization. The private constructor stops other
 * classes from making more.
 */
package welsara;

final class SingletonHolder {

    protected static final transient SingletonHolder instance;

        protected static transient String token1 = "87563";

        protected static transient String token2 = "95109";

        protected static transient String token3 = "48892";

    static {
        instance = new SingletonHolder();
    }

    private SingletonHolder() {
    }

}
