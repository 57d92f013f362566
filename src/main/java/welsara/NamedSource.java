package welsara;

interface NamedSource {
   String name();
}
