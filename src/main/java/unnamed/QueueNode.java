/*
 * Node of a lock-free doubly linked queue whose next and prev links are volatile fields read and
 * swapped through Unsafe at offsets resolved once in the static initializer. Subclasses decide
 * removal through isRemoved. unlink splices around removed nodes by repointing the nearest live
 * successor's prev and the nearest live predecessor's next. It retries whenever a neighbour is
 * removed concurrently.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class QueueNode {
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;
    public static final long nextOffset;
    public static final long prevOffset;
    public static final int defaultState;

    static {
        try {
            defaultState = 0;
            Unsafe unsafe;
            // Offsets are looked up by field name, so renaming either volatile field makes class
            // initialization fail with the rethrown error.
            nextOffset = (unsafe = UnsafeHolder.unsafe).objectFieldOffset(QueueNode.class.getDeclaredField("_next$volatile"));
            prevOffset = unsafe.objectFieldOffset(QueueNode.class.getDeclaredField("_prev$volatile"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public QueueNode(QueueHead head) {
        // A new node's prev starts at the queue head.
        this._prev$volatile = head;
    }

    public abstract boolean isRemoved();

    public final void clearPrev() {
        UnsafeHolder.unsafe.putObjectVolatile(this, QueueNode.prevOffset, null);
    }

    public final QueueNode getNext() {
        Object o = UnsafeHolder.unsafe.getObjectVolatile(this, QueueNode.nextOffset);
        // A next link holding the removed marker reads as null, the same as having no successor.
        return o == RemovedSentinel.marker ? null : (QueueNode) o;
    }

    // Links the nearest live successor back to the nearest live predecessor.
    public final void unlink() {
        // With no successor there is nothing to relink.
        if (getNext() == null)
            return;
        retry:
        while (true) {
            Unsafe unsafe = UnsafeHolder.unsafe;
            long prevOffset = QueueNode.prevOffset;
            QueueNode pred;
            // Walks prev links past removed nodes. pred ends as null if the walk runs off the
            // start.
            for (pred = (QueueNode) unsafe.getObjectVolatile(this, prevOffset); pred != null && pred.isRemoved();
                    pred = (QueueNode) UnsafeHolder.unsafe.getObjectVolatile(pred, prevOffset)) {
            }
            QueueNode next = getNext();
            while (true) {
                QueueNode succ = next;
                // Removed successors are skipped forward. A removed one with no next is still used
                // as succ.
                if (succ.isRemoved()) {
                    next = succ.getNext();
                    if (next != null)
                        continue;
                }
                while (true) {
                    Object o = UnsafeHolder.unsafe.getObjectVolatile(succ, prevOffset);
                    // A succ whose prev is already null keeps null rather than gaining a
                    // predecessor.
                    QueueNode newPrev = o == null ? null : pred;
                    Unsafe casUnsafe;
                    do {
                        casUnsafe = UnsafeHolder.unsafe;
                        if (casUnsafe.compareAndSwapObject(succ, QueueNode.prevOffset, o, newPrev)) {
                            if (pred != null) {
                                casUnsafe.putObjectVolatile(pred, QueueNode.nextOffset, succ);
                            }
                            // If either end was removed during the swap, the splice may point at a
                            // removed node, so the whole search restarts.
                            if (succ.isRemoved() && succ.getNext() != null || pred != null && pred.isRemoved()) {
                                continue retry;
                            }
                            return;
                        }
                    } while (casUnsafe.getObjectVolatile(succ, prevOffset) == o);
                }
            }
        }
    }

    /**
     * Rethrows any Throwable as unchecked by casting through a generic type. The declared return
     * type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
