/*
 * Gives AbstractSet-based sets a removeAll that unwraps LazyCollection arguments to their
 * elements. When the argument is a larger Set, it scans this set instead.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class CollectionSetBase extends AbstractSet {
    @Override
    public boolean removeAll(Collection collection) {
        // Calling getClass makes a null argument fail at once with a NullPointerException.
        collection.getClass();
        if (collection instanceof LazyCollection) {
            collection = ((LazyCollection) collection).elements();
        }
        boolean changed = false;
        // iterates over the smaller side
        if ((collection instanceof Set) && collection.size() > size()) {
            Iterator it = iterator();
            while (it.hasNext()) {
                if (collection.contains(it.next())) {
                    it.remove();
                    changed = true;
                }
            }
            return changed;
        }
        // Otherwise each element is removed one by one. A duplicate only fails its second removal.
        for (Object o : collection) {
            changed |= remove(o);
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection collection) {
        collection.getClass();
        return super.retainAll(collection);
    }
}
