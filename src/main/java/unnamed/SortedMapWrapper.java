/*
 * Sorted-map view over a MapBasedMultimap's backing map. Ordering queries go straight to the
 * backing SortedMap. headMap, subMap and tailMap wrap the backing map's own range view in a new
 * SortedMapWrapper tied to the same multimap. keySet returns a SortedKeySetView created on first
 * use and then cached.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedMapWrapper extends MultimapAsMap implements SortedMap {
    public final MapBasedMultimap owner;
    /**
     * Null until the first keySet call; each range-view wrapper keeps its own cache.
     */
    public SortedSet sortedKeySet;

    public SortedMapWrapper(MapBasedMultimap multimap, SortedMap sortedMap) {
        super(multimap, sortedMap);
        this.owner = multimap;
    }

    public SortedSet createSortedKeySet() {
        return new SortedKeySetView(this.owner, this.getSortedMap());
    }

    @Override
    public final Comparator comparator() {
        return this.getSortedMap().comparator();
    }

    public SortedMap getSortedMap() {
        // backingMap comes from the superclass; the cast relies on the constructor having been
        // given a SortedMap.
        return (SortedMap) this.backingMap;
    }

    public SortedSet getSortedKeySet() {
        // Created once and reused, so repeated keySet calls return the same view object.
        SortedSet sortedSet = this.sortedKeySet;
        if (sortedSet == null) {
            sortedSet = this.createSortedKeySet();
            this.sortedKeySet = sortedSet;
        }
        return sortedSet;
    }

    @Override
    public final Object firstKey() {
        return this.getSortedMap().firstKey();
    }

    @Override
    public SortedMap headMap(Object object) {
        return new SortedMapWrapper(this.owner, this.getSortedMap().headMap(object));
    }

    @Override
    public Set keySet() {
        return this.getSortedKeySet();
    }

    @Override
    public final Object lastKey() {
        return this.getSortedMap().lastKey();
    }

    @Override
    public SortedMap subMap(Object object, Object object2) {
        return new SortedMapWrapper(this.owner, this.getSortedMap().subMap(object, object2));
    }

    @Override
    public SortedMap tailMap(Object object) {
        return new SortedMapWrapper(this.owner, this.getSortedMap().tailMap(object));
    }
}
