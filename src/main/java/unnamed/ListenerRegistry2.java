/*
 * Holds a deque of listeners that is guarded by a lock, together with a closed flag that lets
 * close do its work only once.
 */
package unnamed;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;

public final class ListenerRegistry2 implements AutoCloseable {

    public final ArrayDeque listeners;
    public boolean closed;
    public final Object lock;

    public ListenerRegistry2() {
        this.lock = new Object();
        this.listeners = new ArrayDeque<>();
    }

    @Override
    public final void close() {
        // The closed flag is set under the lock, so a second or concurrent close sees it and
        // returns early, and the deque is cleared at most once.
        synchronized (lock) {
            if (closed) {
                return;
            }
            closed = true;
            Unit unit = Unit.INSTANCE;
        }

        final Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw StringUtils2.classCastError(iterator);
        }

        listeners.clear();
    }

    public final void register(CloseListener listener) {
        // A null listener causes a NullPointerException here, before the lock is taken.
        listener.getClass();
        synchronized (lock) {
            // Because the flag is checked under the same lock that close uses, a register call
            // after close returns without touching the deque.
            if (!closed) {
                final Iterator iterator = listeners.iterator();
                if (!iterator.hasNext()) {
                    return;
                }
                if (iterator.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }
}
