/*
 * Keeps one lock-guarded linked list of pending timeouts, ordered by time left, with a static
 * sentinel head. A daemon watchdog thread starts when the first timed node is queued. enter() and
 * exit() must be called in pairs: enter links this node into the list, and exit unlinks it and
 * reports whether the node was already gone.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

/*
 * Library copy moved unchanged out of the build: okio's AsyncTimeout (the watchdog queue of timeouts).
 * okio 3.6 is on the class path whole; only the StreamSource copy used it.
 */
class AsyncTimeoutLibraryCopies extends BaseTimeout {
    public static AsyncTimeout head;
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition;
    public static final char IDLE_TIMEOUT_MILLIS;
    public static final long IDLE_TIMEOUT_NANOS;
    public boolean inQueue;
    public AsyncTimeout next;
    public long timeoutAt;

    static {
        condition = lock.newCondition();
        IDLE_TIMEOUT_MILLIS = '\uea60';
        IDLE_TIMEOUT_NANOS = 60000000000L;
    }

    public final void enter() {
        long timeoutNanos = this.timeoutNanos;
        boolean hasDeadline = this.hasDeadline;
        // With neither a timeout nor a deadline nothing is queued, and the matching exit() returns
        // false because inQueue stays false.
        if (timeoutNanos == 0L && !hasDeadline) {
            return;
        }
        ReentrantLock lock = AsyncTimeout.lock;
        lock.lock();
        try {
            // A second enter() without an exit() is rejected, so the node is never linked twice.
            if (inQueue) {
                throw new IllegalStateException("Unbalanced enter/exit");
            }
            inQueue = true;
            // The first enter() creates the head and the watchdog while holding the lock, so
            // concurrent first callers cannot start two.
            if (head == null) {
                head = new AsyncTimeout();
                Thread watchdog = new WatchdogThread("Okio Watchdog");
                watchdog.setDaemon(true);
                watchdog.start();
            }
            long nanoTime = System.nanoTime();
            long timeoutTime;
            if (timeoutNanos != 0L && hasDeadline) {
                // When both apply, the earlier one wins: a 5 s timeout with a deadline 3 s away
                // gives timeoutAt = now + 3 s.
                timeoutTime = Math.min(timeoutNanos, deadlineNanoTime() - nanoTime) + nanoTime;
                this.timeoutAt = timeoutTime;
            } else if (timeoutNanos != 0L) {
                timeoutTime = timeoutNanos + nanoTime;
                this.timeoutAt = timeoutTime;
            } else {
                if (!hasDeadline) {
                    throw new AssertionError();
                }
                timeoutTime = deadlineNanoTime();
                this.timeoutAt = timeoutTime;
            }
            long remainingNanos = timeoutTime - nanoTime;
            // Insert into the queue, which is kept sorted by time left until timeout.
            AsyncTimeout prev = head;
            AsyncTimeout following;
            while (true) {
                following = prev.next;
                // Compares durations relative to now rather than absolute nanoTime values, which
                // stays correct if nanoTime wraps. A node with equal remaining time goes after the
                // existing ones.
                if (following == null || remainingNanos < following.timeoutAt - nanoTime) {
                    break;
                }
                prev = following;
            }
            this.next = following;
            prev.next = this;
            // Only a new front node changes the earliest expiry, so the condition is signalled
            // only then.
            if (prev == head) {
                condition.signal();
            }
            Unit unit = Unit.INSTANCE;
            return;
        } finally {
            lock.unlock();
        }
    }

    public final boolean exit() {
        ReentrantLock lock = AsyncTimeout.lock;
        lock.lock();
        try {
            if (!inQueue) {
                return false;
            }
            inQueue = false;
            AsyncTimeout following;
            for (AsyncTimeout node = head; node != null; node = following) {
                following = node.next;
                if (following == this) {
                    node.next = this.next;
                    this.next = null;
                    return false;
                }
            }
            // true means inQueue was set but the node was no longer in the list, so something else
            // unlinked it. false covers both the never-queued case and removal here.
            return true;
        } finally {
            lock.unlock();
        }
    }

    public void onTimeout() {
    }
}
