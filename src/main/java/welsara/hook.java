package welsara;

@Version(value = "1.1")
interface hook {
    static final boolean begin = begin();

    static boolean begin() {
        while (!hook.class.getName().endsWith("")) {
        }
        Object object = null;
        // spins unless the simple name starts with 'h'
        while (hook.class.getSimpleName().charAt(0) != 'h') {
        }
        return true;
    }
}
