package unnamed;

import java.util.ListIterator;

/*
 * Library copy moved unchanged out of the build: Guava's ImmutableList.Itr / AbstractIndexedListIterator
 * (see ImmutableListLibraryCopies). Guava is on the class path whole.
 */
final class ListItrLibraryCopies extends ReadOnlyIterator implements ListIterator {
    /**
     * Walks a list by index in both directions and refuses changes. index is the cursor and stays
     * between 0 and the size read at construction.
     */
    public final int size;
    public final g62 list;
    public int index;

    public ListItrLibraryCopies(g62 list, int index) {
        super();
        int size = list.size();
        // index may equal size, which starts the cursor after the last element.
        AppUtils3.checkPositionIndex(index, size);
        this.size = size;
        this.index = index;
        this.list = list;
    }

    public final Object getElement(int i) {
        return this.list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // next reads at the cursor and then advances, while previous moves back and then
            // reads. With size 3 and index 3, hasNext is false and previous returns element 2,
            // leaving index at 2.
            return getElement(this.index++);
        }
        // At either end, DispatchHelper.throwNoSuchElement is called, and null is returned only if
        // that call returns.
        DispatchHelper.throwNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            return getElement(--this.index);
        }
        DispatchHelper.throwNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
