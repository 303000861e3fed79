/*
 * Lock-free access to two fields of a waiter node through field updaters. The reference updater
 * sets the node's Set field once, starting from null, and the integer updater decrements its count
 * atomically and returns the new value.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicFieldAccessor extends ThemeColors {
    public final AtomicIntegerFieldUpdater countUpdater;
    public final AtomicReferenceFieldUpdater referenceUpdater;

    public AtomicFieldAccessor(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicIntegerFieldUpdater atomicIntegerFieldUpdater) {
        this.referenceUpdater = atomicReferenceFieldUpdater;
        this.countUpdater = atomicIntegerFieldUpdater;
    }

    @Override
    public final void setWaiters(WaiterNode waiterNode, Set set) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        // Retries only while the compare-and-set fails and the field still reads null; once any
        // thread has stored a value, the loop ends without overwriting it.
        do {
            atomicReferenceFieldUpdater = this.referenceUpdater;
        } while (!atomicReferenceFieldUpdater.compareAndSet(waiterNode, null, set) && atomicReferenceFieldUpdater.get(waiterNode) == null);
    }

    @Override
    public final int decrementCount(WaiterNode waiterNode) {
        return this.countUpdater.decrementAndGet(waiterNode);
    }
}
