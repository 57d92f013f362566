/*
 * Keeps a growable list in a backing array created with a given runtime component type and counts
 * how many leading slots are in use. add, get, set, removal by index or identity, clear, size,
 * isEmpty and iterator work. The remaining List methods it declares all throw
 * UnsupportedOperationException. Removals shift later elements one slot left and null the vacated
 * last slot.
 */
package welsara;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public final class ObjectArrayList implements List, RandomAccess, Serializable {
    private static final transient long SERIAL_KEY = -4598088075242913858L;
    /**
     * Used again each time the array grows, so the new array keeps the same runtime type, and
     * storing an element of another type throws ArrayStoreException.
     */
    private final transient Class componentType;
    private transient Object[] elements;
    /**
     * Number of leading slots in use, kept between zero and elements.length.
     */
    private transient int size;

    public ObjectArrayList(Class componentType, int n)
    {
        // n is the starting capacity; zero is allowed, and a negative value throws
        // NegativeArraySizeException.
        this.elements = (Object[])Array.newInstance(componentType, n);
        this.componentType = componentType;
    }

    public final boolean add(final Object o)
    {
        int count = this.size;

        // There is room, so the element goes into the next free slot without reallocating.
        if (count < this.elements.length)
        {
            this.elements[this.size++] = o;
            return true;
        }

        // Full: grow to twice the current capacity, and to one from none
        final int length = this.elements.length;
        // Example: a full array of 4 is copied into a new array of 8, and the new element lands at
        // index 4.
        final Object[] grown = (Object[])Array.newInstance(this.componentType, Math.max(1, length << 1));
        System.arraycopy(this.elements, 0, grown, 0, length);
        grown[this.size++] = o;
        this.elements = grown;

        return true;
    }

    public final Object get(final int n)
    {
        // Reads the backing slot directly; only the array's own bounds are checked, not size.
        return this.elements[n];
    }

    // Removes the last element identical (==) to the given object
    public final boolean remove(final Object o)
    {
        // Equal but distinct objects never match, because equals is not called.
        for (int index = this.size - 1; index >= 0; --index)
        {
            if (o == this.elements[index])
            {
                // Number of elements after the match: with size 5 and a match at index 1, three
                // elements shift left.
                final int n = this.size - index - 1;
                if (n > 0) {
                    System.arraycopy
                            (
                                    this.elements,
                                    index + 1,
                                    this.elements,
                                    index,
                                    n
                            );

                }

                // Nulling the old last slot drops the list's reference, so the object can be
                // collected and the slot past size holds null.
                this.elements[--this.size] = null;
                return true;
            }
        }

        return false;
    }

    public final void clear()
    {
        // Only the used slots are nulled and the capacity is kept, so later adds reuse the same
        // array.
        for (int i = 0; i < this.size; ++i)
        {
            this.elements[i] = null;
        }

        this.size = 0;
    }

    public final int size()
    {
        return this.size;
    }

    public final boolean isEmpty()
    {
        return this.size == 0;
    }

    public final Object set(final int n, final Object o)
    {
        final Object obj = this.elements[n];
        // Returns the previous content of the slot; like get, it checks only the array bounds.
        this.elements[n] = o;

        return obj;
    }

    public final Object remove(final int n)
    {
        // An empty list returns null for any index instead of throwing.
        if (this.size == 0)
        {
            return null;
        }

        final Object o = this.elements[n];

        // Example: with size 4, removing index 3 gives 0, so no copy is made.
        int n2 = this.size - n - 1;

        if (n2 > 0) {
            System.arraycopy(
                    this.elements,
                    n + 1,
                    this.elements,
                    n,
                    n2
            );
        }

        this.elements[--this.size] = null;

        return o;
    }

    public final boolean contains(final Object o)
    {
        throw new UnsupportedOperationException();
    }

    public final Iterator iterator()
    {
        // The iterator is built on this list itself, not on a snapshot.
        return new ObjectArrayIterator(this);
    }

    public final Object[] toArray()
    {
        throw new UnsupportedOperationException();
    }

    public final Object[] toArray(final Object[] array)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean containsAll(final Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(final Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(final int n, final Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean removeAll(final Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean retainAll(final Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    public final void add(final int n, final Object o)
    {
        throw new UnsupportedOperationException();
    }

    public final int indexOf(final Object o)
    {
        throw new UnsupportedOperationException();
    }

    public final int lastIndexOf(final Object o)
    {
        throw new UnsupportedOperationException();
    }

    public final ListIterator listIterator()
    {
        throw new UnsupportedOperationException();
    }

    public final ListIterator listIterator(final int n)
    {
        throw new UnsupportedOperationException();
    }

    public final List subList(final int n, final int n2)
    {
        throw new UnsupportedOperationException();
    }

    public final Object clone()
    {
        throw new UnsupportedOperationException();
    }

    public final void forEach(final Consumer consumer)
    {
        throw new UnsupportedOperationException();
    }

    public final Spliterator spliterator()
    {
        throw new UnsupportedOperationException();
    }

    public final boolean removeIf(final Predicate predicate)
    {
        throw new UnsupportedOperationException();
    }

    public final void replaceAll(final UnaryOperator unaryOperator)
    {
        throw new UnsupportedOperationException();
    }

    public final void sort(final Comparator comparator)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Lets code in the same package read the count without going through the List interface.
     */
    static final int getSize(final ObjectArrayList list)
    {
        return list.size;
    }

    static final Object[] getElements(final ObjectArrayList list)
    {
        // Returns the live backing array, whose length can exceed size; a later growth replaces
        // it, so a reference held by the caller no longer tracks the list.
        return list.elements;
    }
}
