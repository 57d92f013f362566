package welsara;

interface F {

        boolean begin$ = begin$();

        static boolean begin$() {
        // Guard loops on the interface name; they depend on it being named F
        while (!F.class.getSimpleName().equals("F")) {}
        // Any other name hangs the first use of F.
        return true;
    }

}
