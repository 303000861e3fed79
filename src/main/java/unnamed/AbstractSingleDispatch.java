/*
 * Ensures that one live Connection is shared through errorRef and that upstream.connect runs at
 * most once per Connection. The object must also be a ForwardingObserver, or the cast throws.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractSingleDispatch extends BaseObservable {
    public final void dispatchOnce() {
        ForwardingObserver forwardingObserver = (ForwardingObserver) this;
        Connection connection;
        // Reuse the live connection or install a fresh one
        outer:
        while (true) {
            AtomicReference errorRef = forwardingObserver.errorRef;
            connection = (Connection) errorRef.get();
            if (connection != null && !connection.isDisposed()) {
                break;
            }
            Connection freshConnection = new Connection(errorRef, forwardingObserver.index);
            do {
                // A failed swap retries while errorRef still holds the value that was read; if
                // another thread replaced it, the outer loop re-reads and may reuse that thread's
                // Connection.
                if (errorRef.compareAndSet(connection, freshConnection)) {
                    connection = freshConnection;
                    break outer;
                }
            } while (errorRef.get() == connection);
        }
        AtomicBoolean atomicBoolean = connection.connectRequested;
        if (!atomicBoolean.get() && atomicBoolean.compareAndSet(false, true)) {
            forwardingObserver.upstream.connect(connection);
        }
    }
}
