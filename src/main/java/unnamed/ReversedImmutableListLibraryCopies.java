/*
 * Presents another immutable list in reverse order without copying it: each read maps an index to
 * size - 1 - index on the wrapped list.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

/*
 * Library copy moved unchanged out of the build: Guava's ImmutableList.ReverseImmutableList
 * (see ImmutableListLibraryCopies). Guava is on the class path whole.
 */
final class ReversedImmutableListLibraryCopies extends ImmutableList {
    public final transient ImmutableList original;

    public ReversedImmutableListLibraryCopies(ImmutableList original) {
        this.original = original;
    }

    @Override
    public final boolean contains(Object object) {
        return this.original.contains(object);
    }

    @Override
    public final boolean isPartialView() {
        return this.original.isPartialView();
    }

    @Override
    public final Object get(int index) {
        ImmutableList list = this.original;
        AppUtils3.checkElementIndex(index, list.size());
        // For a list of size 5, index 0 reads element 4 and index 4 reads element 0.
        return this.original.get(this.original.size() - 1 - index);
    }

    @Override
    public final int indexOf(Object object) {
        ImmutableList list = this.original;
        // The first match in reverse order is the last match in the original: for [a, b, a],
        // lastIndexOf(a) is 2 and 3 - 1 - 2 gives 0.
        int lastIndex = list.lastIndexOf(object);
        return lastIndex >= 0 ? this.original.size() - 1 - lastIndex : -1;
    }

    @Override
    public final Iterator iterator() {
        return this.listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object object) {
        ImmutableList list = this.original;
        int firstIndex = list.indexOf(object);
        return firstIndex >= 0 ? this.original.size() - 1 - firstIndex : -1;
    }

    @Override
    public final ListIterator listIterator() {
        return this.listIterator(0);
    }

    @Override
    public final ImmutableList reverse() {
        // Reversing twice hands back the wrapped list rather than a new wrapper.
        return this.original;
    }

    @Override
    public final int size() {
        return this.original.size();
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        ImmutableList list = this.original;
        AppUtils3.checkRangeBounds(fromIndex, toIndex, list.size());
        // For size 5, fromIndex 1 and toIndex 3 take original.subList(2, 4) and reverse it, so the
        // result begins with element 3.
        return this.original.subList(this.original.size() - toIndex, this.original.size() - fromIndex).reverse();
    }
}
