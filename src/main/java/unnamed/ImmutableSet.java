/*
 * Base for immutable hash sets. construct deduplicates an element array into an open-addressed
 * table sized by tableSizeFor, and returns the shared empty set, a singleton, or a
 * RegularImmutableSet holding the compacted elements, table, mask, hash sum and count. copyOf
 * reuses an ImmutableSet argument where it can and otherwise copies through construct. The list
 * view is built once and cached, and equals tries a cached-hash rejection before the general set
 * comparison.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableSet extends AbstractImmutableCollection implements Set {
    public static final int HASH_ZERO = 0;
    /**
     * Filled lazily by asList; transient, so it is not serialized with the set.
     */
    public transient ImmutableList asListCache;

    /**
     * Returns the smallest power of two whose 0.7 share covers max(desiredSize, 2). For example, 5
     * gives 8 because 8*0.7=5.6, 6 gives 16, and inputs 0 to 2 give 4. Very large inputs are
     * checked and capped at 2^30.
     */
    public static int tableSizeFor(int desiredSize) {
        int alignedSize = Math.max(desiredSize, 2);
        if (alignedSize < 751619276) {
            int tableSize = Integer.highestOneBit(alignedSize - 1) << 1;
            while (((double) tableSize) * 0.7d < ((double) alignedSize)) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        AppUtils3.checkMessage(alignedSize < 1073741824, "collection too large");
        return 1073741824;
    }

    public static ImmutableSet construct(int n, Object... elements) {
        Object[] arr;
        int tableSize;
        switch (n) {
            case 0:
                return RegularImmutableSet.EMPTY;
            case 1:
                Object element = elements[0];
                Objects.requireNonNull(element);
                return new SingletonImmutableSet(element);
            default:
                tableSize = tableSizeFor(n);
                arr = new Object[tableSize];
                int mask = tableSize - 1;
                int hash = 0;
                int uniques = 0;
                // Linear probing from the spread hash. An empty slot stores the element and also
                // copies it down to elements[uniques], compacting the caller's array in place. An
                // equal element ends the probe as a duplicate, adding nothing to hash or count.
                for (int i = 0; i < n; i++) {
                    Object element2 = elements[i];
                    if (element2 != null) {
                        int hashCode = element2.hashCode();
                        int j = RouteFormatter.spreadHash(hashCode);
                        while (true) {
                            int index = j & mask;
                            Object element3 = arr[index];
                            if (element3 == null) {
                                elements[uniques] = element2;
                                arr[index] = element2;
                                hash += hashCode;
                                uniques++;
                                break;
                            } else if (element3.equals(element2)) {
                                break;
                            } else {
                                j++;
                            }
                        }
                    } else {
                        ThrowHelper.newNullPointerException("at index " + i);
                        return null;
                    }
                }
                // Clears the leftover tail after compaction.
                Arrays.fill(elements, uniques, n, null);
                if (uniques == 1) {
                    Object element4 = elements[0];
                    Objects.requireNonNull(element4);
                    return new SingletonImmutableSet(element4);
                } else if (tableSizeFor(uniques) < tableSize / 2) {
                    return construct(uniques, elements);
                } else {
                    int length = elements.length;
                    // Trims the backing array when under three quarters of it is used, e.g. length
                    // 8 with 5 uniques is copied down to 5.
                    if (uniques < (length >> 1) + (length >> 2)) {
                        elements = Arrays.copyOf(elements, uniques);
                    }
                    return new RegularImmutableSet(elements, hash, arr, mask, uniques);
                }
        }
    }

    public static ImmutableSet copyOf(Collection collection) {
        ImmutableSet copy;
        // An ImmutableSet is returned as is unless it is a SortedSet or a partial view; anything
        // else is copied and deduplicated through construct.
        if (!(collection instanceof ImmutableSet) || (collection instanceof SortedSet) || (copy = (ImmutableSet) collection).isPartialView()) {
            Object[] elements = collection.toArray();
            return construct(elements.length, elements);
        }
        return copy;
    }

    @Override
    public ImmutableList asList() {
        ImmutableList result = this.asListCache;
        if (result != null) {
            return result;
        }
        ImmutableList createAsList = createAsList();
        this.asListCache = createAsList;
        return createAsList;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // When both sets are RegularImmutableSets and this one's cached hash differs from the
        // other's hashCode, false is returned without comparing elements; otherwise setEquals
        // decides.
        if (object instanceof ImmutableSet
                && this instanceof RegularImmutableSet
                && ((ImmutableSet) object) instanceof RegularImmutableSet
                && ((RegularImmutableSet) this).cachedHash != object.hashCode()) {
            return false;
        }
        return CameraLog.setEquals(this, object);
    }

    @Override
    public int hashCode() {
        return CameraLog.setHashCode(this);
    }

    public ImmutableList createAsList() {
        Object[] elements = toArray(AbstractImmutableCollection.EMPTY_ARRAY);
        return ImmutableList.createFromArray(elements.length, elements);
    }
}
