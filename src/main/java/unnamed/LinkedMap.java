/*
 * Keeps key-value entries in a doubly linked list with head and tail pointers and a size count.
 * Lookups scan from the head by key equality, and removal unlinks the entry in place. Every
 * iterator handed out is recorded in a WeakHashMap, so removals are reported to live iterators,
 * while iterators no longer referenced drop out of the map on their own.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LinkedMap implements Iterable {

    public LinkedEntry head;
    public LinkedEntry tail;
    public final WeakHashMap iterators;
    public int size;

    public LinkedMap() {
        super();
        this.iterators = new WeakHashMap();
        this.size = 0;
    }

    public LinkedEntry findEntry(final Object o) {
        LinkedEntry nextEntry;
        // Linear scan that calls equals on each stored key, so keys must not be null; it returns
        // null when no key matches.
        for (nextEntry = this.head; nextEntry != null && !nextEntry.key.equals(o); nextEntry = nextEntry.next) {
        }
        return nextEntry;
    }

    public Object removeEntry(final Object o) {
        final LinkedEntry entry = this.findEntry(o);
        // A missing key returns null, which a present key with a null value also returns.
        if (entry == null) {
            return null;
        }
        --this.size;
        // Iterators receive the entry while its next and previous links are still set.
        if (!this.iterators.isEmpty()) {
            for (final EntryRemovalListener listener : (Set<EntryRemovalListener>) this.iterators.keySet()) {
                listener.onEntryRemoved(entry);
            }
        }
        final LinkedEntry previous = entry.previous;
        final LinkedEntry next = entry.next;
        // Moving head or tail when the entry sits at an end keeps both pointers valid; in a
        // one-entry list both become null.
        if (previous != null) {
            previous.next = next;
        }
        else {
            this.head = next;
        }
        if (entry.next != null) {
            entry.next.previous = previous;
        }
        else {
            this.tail = previous;
        }
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedMap)) {
            return false;
        }
        final LinkedMap linkedMap = (LinkedMap) o;
        // Maps of different sizes are unequal, and maps of the same size must hold equal entries
        // in the same order.
        if (this.size != linkedMap.size) {
            return false;
        }
        final Iterator iterator = this.iterator();
        final Iterator iterator2 = linkedMap.iterator();
        while (true) {
            final EntryIterator iter = (EntryIterator) iterator;
            if (!iter.hasNext()) {
                break;
            }
            final EntryIterator otherIter = (EntryIterator) iterator2;
            if (!otherIter.hasNext()) {
                break;
            }
            final Map.Entry entry = (Map.Entry) iter.next();
            final Object next = otherIter.next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
        return !((EntryIterator) iterator).hasNext() && !((EntryIterator) iterator2).hasNext();
    }

    @Override
    public final int hashCode() {
        // Summing the entry hashes makes the result independent of entry order.
        int n = 0;
        final Iterator iterator = this.iterator();
        while (true) {
            final EntryIterator iter = (EntryIterator) iterator;
            if (!iter.hasNext()) {
                break;
            }
            n += ((Map.Entry) iter.next()).hashCode();
        }
        return n;
    }

    @Override
    public final Iterator iterator() {
        final EntryIterator iter = new EntryIterator(this.head, this.tail, (byte) 0);
        // Each call, including the ones inside equals, hashCode and toString, adds an iterator to
        // the weak map.
        this.iterators.put(iter, Boolean.FALSE);
        return iter;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("[");
        final Iterator iterator = this.iterator();
        while (true) {
            final EntryIterator iter = (EntryIterator) iterator;
            if (!iter.hasNext()) {
                break;
            }
            sb.append(((Map.Entry) iter.next()).toString());
            // The separator goes only between entries, so two entries print as "[e1, e2]" and an
            // empty map prints as "[]".
            if (!iter.hasNext()) {
                continue;
            }
            sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
}
