/*
 * Creates the single shared instance and a PatternWrapper once, during class initialization, from
 * a pattern string assembled out of concatenated pieces.
 */
package welsara;

final class StringTable {
    @Marker3
    protected final static transient PatternWrapper descriptor;
    protected final static transient StringTable instance;

    private StringTable() {
    }

    static {
        // decodes the packed, length-prefixed string chunks

        instance = new StringTable();
        String piece = "";
        String otherPiece = "";
        String joined = "" + piece;
        String closingGroup = "" + otherPiece + "" + "" + otherPiece + "" + otherPiece + ')';
        // closingGroup is spliced into group before its final piece, and group is wrapped in
        // parentheses before becoming the whole pattern.
        String group = '(' + piece + "" + piece + "" + joined + "" + "" + piece + "" + joined + "" + ""
                + closingGroup + "" + piece + ')';
        String pattern = "" + group + "";
        descriptor = new PatternWrapper(pattern);
    }
}
