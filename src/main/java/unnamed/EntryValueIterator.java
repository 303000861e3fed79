/*
 * Turns an iterator over map entries into an iterator over their values. hasNext and remove go
 * straight to the wrapped iterator, and next passes each element through toValue, which subclasses
 * may override.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public abstract class EntryValueIterator implements Iterator {
    public final Iterator iterator;

    public EntryValueIterator(Iterator iterator) {
        // Fails at construction on a null iterator rather than on first use.
        iterator.getClass();
        this.iterator = iterator;
    }

    public Object toValue(Object obj) {
        // Throws ClassCastException if an element is not a Map.Entry.
        Map.Entry entry = (Map.Entry) obj;
        return entry.getValue();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return toValue(this.iterator.next());
    }

    @Override
    public final void remove() {
        this.iterator.remove();
    }
}
