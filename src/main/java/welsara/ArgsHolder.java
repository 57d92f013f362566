/*
 * Keeps one static String array shared by every caller through setArgs and getArgs.
 */
package welsara;

class ArgsHolder {
	private static transient String[] args;

	public ArgsHolder() {}

	public static final void setArgs(String... args) {
		ArgsHolder.args = args;
	}

	public static final String[] getArgs() {
		return args;
	}

    public void handleError(Throwable error, Throwable exception) {}

    static {
        // Gives getArgs a four-element array of nulls rather than null until setArgs replaces it.
        if(getArgs() == null) {
            setArgs(new String[4]);
        }
    }
}
