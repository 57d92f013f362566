/*
 * Holds a character sequence, start and end bounds and an InitializingInvoker, then hands itself
 * to CharSeqIterator, which reads those values back through the static getters. Every iterator()
 * call builds a fresh iterator over the same final fields, and the constructor stores the bounds
 * exactly as given.
 */
package welsara;

import java.util.Iterator;

/**
 * Char sequence helpers.
 */
final class IterationSource implements IteratorProvider {
    private final CharSequence text;
    private final int start, end;
    private final InitializingInvoker spec;

    @Override
    public final Iterator iterator() {

        return (Iterator) new CharSeqIterator(this);

    }

    public IterationSource(CharSequence text, int start, int end,
                           InitializingInvoker spec) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.spec = spec;
    }

    public static final int getEnd(IterationSource source) {

        return source.end;

    }

    public static final CharSequence getText(IterationSource source) {

        return source.text;

    }

    public static final InitializingInvoker getSpec(IterationSource source) {

        return source.spec;

    }

    public static final int getStart(IterationSource source) {

        return source.start;

    }

}
