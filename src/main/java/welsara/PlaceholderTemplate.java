/*
 * CharSequence built from a text with placeholder keys that are replaced by stored values. Nothing
 * is cached: length, charAt and subSequence each call toString, which re-renders the whole text.
 */
package welsara;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PlaceholderTemplate implements CharSequence {
	final transient private HashMap variables;
	private transient String text;
	@Override
	public final int length() { return renderedLength(); }
	@Override
	public final char charAt(final int index) { return renderedCharAt(index); }
	@Override
	public final CharSequence subSequence(final int start,
			final int end) { return toString().subSequence(start, end); }
	/**
	 * A repeated key overwrites the earlier value; returning this allows chaining.
	 */
	public final PlaceholderTemplate setVariable(final String key,
			final Object value) { variables.put(key, value); return this; }
	/**
	 * Stores the text's string form and returns the rendering with the current variables.
	 */
	public final String setText(final CharSequence sequence) {
		text = sequence.toString();
		return toString();
	}
	@Override
	public final String toString() {
		String rendered = text;
		final String[] names = Kinds.getNames();
		// HashMap order is unspecified, so if one value contains another key, the result depends
		// on iteration order.
		for (final Map.Entry entry : (Set<Map.Entry>) variables.entrySet()) {
			rendered = Formatter.replace(rendered, (CharSequence) entry.getKey(),
					entry.getValue());
			// When Kinds.getNames() is non-null, only the first entry is applied.
			if (names != null) {
				break;
			}
		}
		return rendered;
	}
	public final int renderedLength() { return toString().length();
	}
	public final char renderedCharAt(final int index) { return toString().charAt(index); }
	public PlaceholderTemplate() { text = ""; variables = new HashMap(); }
}
