/*
 * Immutable random-access list base: static factories check for null elements and wrap the result
 * arrays, while instance methods give read-only queries, equality, hashing, iterators, sub-list
 * and reversed views. Every mutator throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/*
 * Library copy moved unchanged out of the build: Guava's ImmutableList (factories, builders,
 * equality, sub-list and reverse views). Guava 31.1-android is on the class path whole
 * (com.google.common.collect.ImmutableList); no app code needs this copy, only media3/camera copies
 * (DrawableTintManager's player-queue members, TrackGroupArray, ImmutableSet, IndexedSelection).
 */
abstract class ImmutableListLibraryCopies extends ReadOnlyCollection implements List, RandomAccess {
    /**
     * One iterator over the empty list is shared, because it has no position that could change.
     */
    public static final ListItr EMPTY_LIST_ITERATOR;
    static {
        EMPTY_LIST_ITERATOR = new ListItr(ProductTypeHolder.EMPTY, 0);
    }

    /**
     * Starts with room for 4 elements; the builder grows as elements are added.
     */
    public static ArrayBackedCall newBuilder() {
        return new ArrayBackedCall(4);
    }

    public static ArrayBackedCall builderWithExpectedSize(int expectedSize) {
        LocationPermissionUtil.checkNonNegative(expectedSize, "expectedSize");
        return new ArrayBackedCall(expectedSize);
    }

    /**
     * Collections go to copyOfCollection. Other iterables take shortcuts: none gives the shared
     * empty list, one gives a single-element list, and two or more go through a builder.
     */
    public static ImmutableList copyOf(Iterable elements) {
        elements.getClass();
        if (elements instanceof Collection) {
            return copyOfCollection((Collection) elements);
        }
        Iterator elementsIterator = elements.iterator();
        if (!elementsIterator.hasNext()) {
            return ProductTypeHolder.EMPTY;
        }
        Object first = elementsIterator.next();
        if (!elementsIterator.hasNext()) {
            return ofSingle(first);
        }
        ArrayBackedCall builder = new ArrayBackedCall(4);
        builder.add(first);
        while (elementsIterator.hasNext()) {
            Object nextElement = elementsIterator.next();
            builder.add(nextElement);
        }
        return builder.createCall();
    }

    /**
     * An immutable source is reused through asList, but a partial view is copied into its own
     * exact-size array so it no longer holds the larger backing data.
     */
    public static ImmutableList copyOfCollection(Collection collection) {
        if (collection instanceof ReadOnlyCollection) {
            ImmutableList immutableList = ((ReadOnlyCollection) collection).asList();
            if (immutableList.isPartialView()) {
                Object[] array = immutableList.toArray(ReadOnlyCollection.EMPTY_ARRAY);
                immutableList = createFromArray(array.length, array);
            }
            return immutableList;
        }
        Object[] array = collection.toArray();
        TransitUtils.checkElementsNotNull(array.length, array);
        return createFromArray(array.length, array);
    }

    /**
     * The array is handed to ProductTypeHolder as is, so callers must not change it afterwards; a
     * size of 0 returns the shared empty list.
     */
    public static ProductTypeHolder createFromArray(int size, Object[] contents) {
        if (size == 0) {
            return ProductTypeHolder.EMPTY;
        }
        return new ProductTypeHolder(contents, size);
    }

    /**
     * Clones first, so later changes to the caller's array cannot reach the list.
     */
    public static ProductTypeHolder copyOfArray(Object[] contents) {
        if (contents.length == 0) {
            return ProductTypeHolder.EMPTY;
        }
        Object[] copy = (Object[]) contents.clone();
        TransitUtils.checkElementsNotNull(copy.length, copy);
        return createFromArray(copy.length, copy);
    }

    public static ProductTypeHolder ofFiveLongs(Long longItem1, Long longItem2, Long longItem3, Long longItem4, Long longItem5) {
        Object[] contents = new Object[5];
        contents[0] = longItem1;
        contents[1] = longItem2;
        contents[2] = longItem3;
        contents[3] = longItem4;
        contents[4] = longItem5;
        TransitUtils.checkElementsNotNull(5, contents);
        return createFromArray(5, contents);
    }

    public static ProductTypeHolder ofSingle(Object singleElement) {
        Object[] contents = new Object[1];
        contents[0] = singleElement;
        TransitUtils.checkElementsNotNull(1, contents);
        return createFromArray(1, contents);
    }

    public static ProductTypeHolder ofPair(Object first, Object second) {
        Object[] contents = new Object[2];
        contents[0] = first;
        contents[1] = second;
        TransitUtils.checkElementsNotNull(2, contents);
        return createFromArray(2, contents);
    }

    /**
     * 2147483635 is Integer.MAX_VALUE minus 12, so adding the 12 fixed strings cannot overflow;
     * with 3 extra objects the array holds 15 elements.
     */
    public static ProductTypeHolder ofStringsAndObjects(String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, Object... objArr) {
        AppUtils3.checkArgument(objArr.length <= 2147483635, "the total number of elements must fit in an int");
        int requiredSize = objArr.length + 12;
        Object[] contents = new Object[requiredSize];
        contents[0] = str1;
        contents[1] = str2;
        contents[2] = str3;
        contents[3] = str4;
        contents[4] = str5;
        contents[5] = str6;
        contents[6] = str7;
        contents[7] = str8;
        contents[8] = str9;
        contents[9] = str10;
        contents[10] = str11;
        contents[11] = str12;
        System.arraycopy(objArr, 0, contents, 12, objArr.length);
        TransitUtils.checkElementsNotNull(requiredSize, contents);
        return createFromArray(requiredSize, contents);
    }

    public static ProductTypeHolder sortedCopyOf(ComparatorBase comparator, List elements) {
        comparator.getClass();
        Collection effectiveCollection;
        if (elements == null) {
            effectiveCollection = StorageUtil.toArrayList(elements.iterator());
        } else {
            effectiveCollection = elements;
        }
        Object[] contents = effectiveCollection.toArray();
        TransitUtils.checkElementsNotNull(contents.length, contents);
        Arrays.sort(contents, comparator);
        return createFromArray(contents.length, contents);
    }

    public final ImmutableList asList() {
        return this;
    }

    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(int index, Collection newElements) {
        throw new UnsupportedOperationException();
    }

    /**
     * Fills dst from offset and returns the next free slot: offset 2 and size 3 write slots 2 to 4
     * and return 5.
     */
    public int copyIntoArray(int offset, Object[] dst) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    public boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    /**
     * Lists with random access are compared by index; others are walked with two iterators, and
     * the lists are equal only if both run out together.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!AppUtils2.objectsEqual(get(i), list.get(i))) {
                    return false;
                }
            }
            return true;
        }
        Iterator it1 = iterator();
        Iterator it2 = list.iterator();
        while (it1.hasNext()) {
            if (!it2.hasNext()) {
                return false;
            }
            if (!AppUtils2.objectsEqual(it1.next(), it2.next())) {
                return false;
            }
        }
        return !it2.hasNext();
    }

    public final ReadOnlyIterator readOnlyIterator() {
        return listIterator(0);
    }

    /**
     * Uses the List hash formula, 31 times the running value plus each element's hash; for a
     * single element a the result is 31 + a.hashCode().
     */
    public final int hashCode() {
        int size = size();
        int vh = 1;
        for (int i = 0; i < size; i++) {
            vh = ~~((~~(vh * 31)) + get(i).hashCode());
        }
        return vh;
    }

    /**
     * Null is never found because the factories reject null elements.
     */
    public int indexOf(Object o) {
        if (o == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (o.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans from the end: with size 3 it checks indices 2, 1 and 0, then returns -1.
     */
    public int lastIndexOf(Object o) {
        if (o == null) {
            return -1;
        }
        int i = size();
        do {
            i--;
            if (i < 0) {
                return -1;
            }
        } while (!o.equals(get(i)));
        return i;
    }

    public Iterator iterator() {
        return listIterator(0);
    }

    public ListIterator listIterator() {
        return listIterator(0);
    }

    /**
     * Index may equal size, which places the cursor after the last element.
     */
    public final ListItr listIterator(int index) {
        AppUtils3.checkPositionIndex(index, size());
        if (isEmpty()) {
            return EMPTY_LIST_ITERATOR;
        }
        return new ListItr(this, index);
    }

    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    /**
     * Whole-range requests return this list and empty ranges return the shared empty list;
     * otherwise the result is a view, for example size 5 with subList(1, 3) gives a 2-element view
     * starting at index 1.
     */
    public ImmutableList subList(int fromIndex, int toIndex) {
        AppUtils3.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return ProductTypeHolder.EMPTY;
        }
        return new SubListView(this, fromIndex, length);
    }

    /**
     * Lists of zero or one element read the same both ways, so no view is made.
     */
    public ImmutableList reverse() {
        if (size() <= 1) {
            return this;
        }
        return new ReversedImmutableList(this);
    }
}
