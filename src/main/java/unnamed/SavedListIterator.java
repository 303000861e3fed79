/*
 * Walks the values of the owner's CompactArray by index and lets remove mark the current slot
 * deleted instead of shifting the array, flagging the array for compaction later.
 */
package unnamed;

import java.util.Iterator;

public final class SavedListIterator implements Iterator {
    public final SavedListOwner owner;
    public int position;
    public boolean canRemove;

    public SavedListIterator(SavedListOwner owner) {
        this.owner = owner;
        // Starts before the first slot so that the first next() reads index 0.
        this.position = -1;
        this.canRemove = false;
    }

    @Override
    public final boolean hasNext() {
        return this.position + 1 < this.owner.entries.size();
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            // Allows exactly one remove() per next().
            this.canRemove = true;
            return (ListSender) this.owner.entries.valueAt(++this.position);
        }
        DispatchHelper.throwNoSuchElement();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        CompactArray entries = this.owner.entries;
        // When allowed, the ListSender at the current position is detached from its owner before
        // its slot is marked deleted.
        if (this.canRemove) {
            ((ListSender) entries.valueAt(this.position)).owner = null;
            int index = this.position;
            // Mark the slot as deleted; the array is compacted later
            Object[] values = entries.values;
            Object current = values[index];
            Object deleted = CompactArrayMarkers.DELETED;
            if (current != deleted) {
                values[index] = deleted;
                entries.garbage = true;
            }
            // Stepping back one means the next call to next() reads this index again.
            this.position = index - 1;
            this.canRemove = false;
            return;
        }
        MultiHandler.throwIllegalState("You must call next() before you can remove an element");
    }
}
