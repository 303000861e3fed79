/*
 * Handle that withdraws one pending element from an EventBuffer by clearing its buffer slot, but
 * only if that slot still holds this task.
 */
package unnamed;

public final class QueueRemovalTask implements ChildJobHandle {
    public final d50 continuation;
    public final Object element;
    public final long index;
    public final EventBuffer queue;

    public QueueRemovalTask(EventBuffer queue, long index, Object element, d50 continuation) {
        this.queue = queue;
        this.index = index;
        this.element = element;
        this.continuation = continuation;
    }

    @Override
    public final void removeHead() {
        long slotIndex = this.index;
        EventBuffer eventBuffer = this.queue;
        synchronized (eventBuffer) {
            // Indexes below the head were already consumed, so there is nothing to clear.
            if (slotIndex < eventBuffer.headIndex()) {
                return;
            }
            Object[] buffer = eventBuffer.buffer;
            // Masking needs a power-of-two length; with length 8, index 13 maps to slot 5.
            if (buffer[((int) slotIndex) & (buffer.length - 1)] == this) {
                BufferSlots.setAt(buffer, slotIndex, BufferSlots.EMPTY);
                eventBuffer.cleanupTail();
            }
        }
    }
}
