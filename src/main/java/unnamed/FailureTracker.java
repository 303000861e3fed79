package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class FailureTracker {
    /**
     * The sentinel indicating any upcoming Throwable in the failures AtomicReference should be ignored.
     */
    public static final TerminatedThrowable SENTINEL = new TerminatedThrowable("No further exceptions");

    /**
     * Atomically adds a throwable to the failures AtomicReference unless failures contains the
     * {@link #SENTINEL} indicator.
     *
     * @param failures the holder of all failures so far
     * @param t        the Throwable to add
     * @return true if successful, false if the sentinel object indicates no further Throwables should
     * be added
     */
    public static boolean addThrowable(AtomicReference<Throwable> failures, Throwable t) {
        // This is a retry loop. If another thread changes failures between get and compareAndSet,
        // the next value is rebuilt from the new current one, so no throwable is lost.
        for (; ; ) {
            Throwable current = failures.get();

            if (current == SENTINEL) {
                return false;
            }

            Throwable next;

            if (current == null) {
                next = t;
            } else {
                // Several failures are nested as CompositeException(previous, new), which keeps
                // earlier failures first.
                next = new CompositeException(current, t);
            }

            if (failures.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    /**
     * Atomically swaps a Throwable in the failures AtomicReference with the
     * {@link #SENTINEL} indicator and returns the previous value, which is null if there were no failures.
     *
     * @param failures the holder of all failures so far
     * @return a Throwable if there were failures or null otherwise
     */
    public static Throwable takeThrowable(AtomicReference<Throwable> failures) {
        Throwable error = failures.get();
        // Once the sentinel is in place, later calls return SENTINEL itself rather than null, so
        // callers must check for it.
        if (error != SENTINEL) {
            error = failures.getAndSet(SENTINEL);
        }
        return error;
    }

    public static RuntimeException toRuntimeException(Throwable e) {
        // An Error is rethrown here instead of being wrapped. A checked exception is wrapped in a
        // new RuntimeException.
        if (e instanceof Error) {
            throw (Error) e;
        } else if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        } else {
            return new RuntimeException(e);
        }
    }
}
