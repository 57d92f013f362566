package welsara;

class ClassNameVerifier extends SupportBase {
    protected static transient String marker = "21950";
    protected static transient String secondMarker = "4142961316269480208";
    protected static transient String thirdMarker = "48801";

    static {
        // Spins while the class name or modifiers do not match the expected ones.
        Object o = null;
        // Spins only while the name lacks the "welsara.g" prefix and the synthetic modifier bit
        // 0x1000 is set.
        while (!ClassNameVerifier.class.getName().startsWith("welsara.g") && (ClassNameVerifier.class.getModifiers() & 0x1000) != 0) {}
    }
}
