/*
 * Keeps an ArrayList whose name and string form both come from formatList. That method brackets
 * the elements, separates them with commas, writes null elements as plain null text and converts
 * every other element through Json.toJson.
 */
package welsara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Formatted list view.
 */
public final class FormattedList extends ArrayList<Object> implements List<Object>, NamedSource, Displayable {
    private static final long serialVersion = 3957988303675231981L;
    private static final String nullText = "null";

    /**
     * Formats a list as a bracketed, comma-separated string.
     */
    public static final String formatList(List<?> list) {
        String[] values = Json.getStrings();
        if (list == null)
            return nullText;
        boolean first = true;
        StringBuffer s = new StringBuffer();
        Iterator<?> i = list.iterator();

        s.append('[');
        while (i.hasNext()) {
            // When Json.getStrings() is non-null, output stops before any element is written, so a
            // non-empty list yields just "[" while an empty list still yields "[]".
            if (values != null)
                return s.toString();
            if (first)
                first = false;
            else
                s.append(',');
            Object value = i.next();
            // For example, [x, null] becomes "[" + Json.toJson(x) + ",null]".
            if (value == null)
                s.append(nullText);
            else {
                String element = Json.toJson(value);
                s.append(element);
            }
        }
        s.append(']');
        return s.toString();
    }

    @Override
    public final String name() {
        return formatList(this);
    }

    @Override
    public final String toString() {
        return name();
    }

}
