/*
 * Collects elements and sorts them into a SortedElementSet in natural order. buildSorted sorts the
 * filled part of the inherited array and removes duplicates in place. It clears the leftover slots
 * and trims the array when most of it is unused, then records the result's size and sets the
 * inherited forceCopy flag.
 */
package unnamed;

import java.util.Arrays;

public final class SortedSetBuilder extends ImmutableListBuilder {
    @Override
    public final ArrayBuilder add(Object obj) {
        // Both add methods defer to the superclass and return this builder so calls can be
        // chained.
        super.addNonNull(obj);
        return this;
    }

    @Override
    public final ImmutableListBuilder addNonNull(Object obj) {
        super.addNonNull(obj);
        return this;
    }

    @Override
    public final ElementSet build() {
        throw null;
    }

    public SortedSetBuilder(int i) {
        super(i);
    }

    public final SortedElementSet buildSorted() {
        Object[] objArr = this.contents;
        NaturalComparator naturalOrdering = NaturalComparator.NATURAL;
        int i = this.size;
        SortedElementSet result;
        // An empty builder yields the shared empty set for natural ordering.
        if (i == 0) {
            result = SetFactory.emptySet(naturalOrdering);
        } else {
            TransitUtils.checkNonNullArgs(i, objArr);
            Arrays.sort(objArr, 0, i, naturalOrdering);
            int length = objArr.length;
            int i3 = 1;
            // Because the slice is sorted, comparing each element with the last kept one is enough
            // to drop duplicates; for 3,1,3,2 sorting gives 1,2,3,3 and 3 elements are kept.
            for (int i4 = 1; i4 < i; i4++) {
                Object obj = objArr[i4];
                if (naturalOrdering.compare(obj, objArr[i3 - 1]) != 0) {
                    objArr[i3] = obj;
                    i3++;
                }
            }
            // Slots past the kept elements are nulled so they hold no stale references.
            Arrays.fill(objArr, i3, i, null);
            // Only trim the array when more than half of it is unused
            if (i3 < length / 2) {
                objArr = Arrays.copyOf(objArr, i3);
            }
            result = new SortedElementSet(ElementList.createFromArray(i3, objArr), naturalOrdering);
        }
        // The builder's size now matches the distinct count.
        this.size = result.elements.size();
        forceCopy = true;
        return result;
    }
}
