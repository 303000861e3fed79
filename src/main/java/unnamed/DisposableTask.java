/*
 * Runs one wrapped task at most once per run call and lets it be cancelled, keeping its parent
 * container, scheduled future and running thread in three atomically updated slots. run records
 * the current thread, runs the task and sends any throwable to AppUtils2.onUndeliverableError. It
 * then detaches from the parent and marks the future slot FINISHED unless a cancel state is
 * already there. setFuture and dispose race over the future slot through compare-and-set, so a
 * future handed over after dispose is cancelled at once. Over run and dispose together, the
 * parent's b(this) runs at most once, because each first swaps slot 0 away from the parent.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Slot 0 holds the parent container, slot 1 the scheduled future, slot 2 the running thread.
public final class DisposableTask extends AtomicReferenceArray implements Runnable, Callable, Disposable {
    /**
     * Sentinels compared by identity: slot 0 ends as PARENT_DONE after dispose or FINISHED after
     * run, and slot 1 ends as FUTURE_CANCELLED, FUTURE_INTERRUPTED or FINISHED.
     */
    public static final Object PARENT_DONE = new Object();
    public static final Object FUTURE_CANCELLED = new Object();
    public static final Object FUTURE_INTERRUPTED = new Object();
    public static final Object FINISHED = new Object();
    public final Runnable task;

    public DisposableTask(Runnable runnable, DisposableContainer parent) {
        super(3);
        this.task = runnable;
        // A null parent is allowed; then neither run nor dispose calls any container.
        lazySet(0, parent);
    }

    @Override
    public final Object call() {
        run();
        return null;
    }

    /**
     * The loop retries when another thread changes slot 1 between the read and the
     * compare-and-set. Once the task has finished the future is ignored, and after dispose it is
     * cancelled with interruption only if dispose stored FUTURE_INTERRUPTED.
     */
    public final void setFuture(Future future) {
        Object obj;
        do {
            obj = get(1);
            if (obj == FINISHED) {
                return;
            }
            if (obj == FUTURE_CANCELLED) {
                future.cancel(false);
                return;
            } else if (obj == FUTURE_INTERRUPTED) {
                future.cancel(true);
                return;
            }
        } while (!compareAndSet(1, obj, future));
    }

    @Override
    public final void run() {
        // Recording the thread lets dispose tell whether it is being called from inside the task
        // itself.
        lazySet(2, Thread.currentThread());
        try {
            this.task.run();
        } catch (Throwable th) {
            try {
                // Only if the error handler itself throws does this block run the cleanup and
                // rethrow; otherwise control falls through to the normal cleanup below.
                AppUtils2.onUndeliverableError(th);
            } catch (Throwable th2) {
                lazySet(2, null);
                Object parent = get(0);
                // Swapping the parent for FINISHED means a concurrent dispose finds no parent left
                // to remove, so b(this) runs once.
                if (parent != PARENT_DONE && compareAndSet(0, parent, FINISHED) && parent != null) {
                    ((DisposableContainer) parent).b(this);
                }
                Object futureState;
                // Stops either on a cancel state, which is left in place so a later setFuture
                // still cancels, or once FINISHED is stored.
                do {
                    futureState = get(1);
                } while (futureState != FUTURE_CANCELLED && futureState != FUTURE_INTERRUPTED
                        && !compareAndSet(1, futureState, FINISHED));
                throw th2;
            }
        }
        // Same cleanup as in the error path: clear the thread, leave the parent, finish the future
        // slot.
        lazySet(2, null);
        Object parent = get(0);
        if (parent != PARENT_DONE && compareAndSet(0, parent, FINISHED) && parent != null) {
            ((DisposableContainer) parent).b(this);
        }
        Object futureState;
        do {
            futureState = get(1);
        } while (futureState != FUTURE_CANCELLED && futureState != FUTURE_INTERRUPTED
                && !compareAndSet(1, futureState, FINISHED));
    }

    @Override
    public final void dispose() {
        while (true) {
            Object futureState = get(1);
            if (futureState == FINISHED || futureState == FUTURE_CANCELLED || futureState == FUTURE_INTERRUPTED) {
                break;
            }
            // interrupt only when disposed from a thread other than the one running the task
            boolean interrupt = get(2) != Thread.currentThread();
            // Example: if dispose comes from another thread while the task runs, slot 2 holds that
            // other thread, so FUTURE_INTERRUPTED is stored and cancel(true) is used. From inside
            // the task it is FUTURE_CANCELLED with cancel(false). Before run starts, slot 2 is
            // null, so interruption is chosen.
            Object newState = FUTURE_CANCELLED;
            if (interrupt) {
                newState = FUTURE_INTERRUPTED;
            }
            if (!compareAndSet(1, futureState, newState)) {
                continue;
            }
            // A null slot means no future has been set yet; setFuture will see the stored state
            // and cancel it then.
            if (futureState != null) {
                ((Future) futureState).cancel(interrupt);
            }
            break;
        }
        Object parent;
        // Leaves the parent only if run has not already done so and no earlier dispose did.
        do {
            parent = get(0);
            if (parent == FINISHED || parent == PARENT_DONE || parent == null) {
                return;
            }
        } while (!compareAndSet(0, parent, PARENT_DONE));
        ((DisposableContainer) parent).b(this);
    }
}
