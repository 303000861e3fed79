/*
 * A one-shot scheduled future whose result lives in a DeferredResult created by
 * AppHelper.createContinuation from a BooleanCallback holding the handler and callable. The delay
 * is worked out from an absolute deadline against System.currentTimeMillis, and delayed items are
 * ordered by their remaining delay. Cancel, get and the done and cancelled checks all go to that
 * DeferredResult. run completes whatever Completer is stored in pendingCallback with the
 * callable's result or exception.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayedCallableFuture implements RunnableScheduledFuture {
    public final DeferredResult future;
    /**
     * An absolute wall-clock deadline in epoch milliseconds, not a duration.
     */
    public final long waittime;
    public final Callable callable;
    public final AtomicReference pendingCallback = new AtomicReference(null);

    public DelayedCallableFuture(Handler handler, long deadline, Callable callable) {
        this.waittime = deadline;
        this.callable = callable;

        this.future = AppHelper.createContinuation(new BooleanCallback(this, handler, callable, (byte) 2));
    }

    @Override
    public final boolean cancel(boolean bl) {
        return this.future.cancel(bl);
    }

    @Override
    public final int compareTo(Object obj) {
        Delayed delayed = (Delayed)obj;
        // The item with less time remaining sorts first. For example, 200 ms against 500 ms gives
        // a negative result.
        return Long.compare(this.getDelay(TimeUnit.MILLISECONDS), delayed.getDelay(TimeUnit.MILLISECONDS));
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.future.delegate.get();
    }

    @Override
    public final Object get(long time, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.delegate.get(time, unit);
    }

    /**
     * Negative once the deadline has passed. unit.convert truncates, so 1500 ms remaining becomes
     * 1 in SECONDS.
     */
    @Override
    public final long getDelay(TimeUnit unit) {
        // converts the remaining time into the desired unit.
        return unit.convert(this.waittime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public final boolean isCancelled() {
        return this.future.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.future.delegate.isDone();
    }

    @Override
    public final boolean isPeriodic() {
        return false;
    }

    @Override
    public final void run() {
        // getAndSet(null) takes the completer at most once, so the callable runs at most once per
        // stored completer. If nothing is stored, run does nothing.
        Completer completer = (Completer)((AtomicReference)this.pendingCallback).getAndSet(null);
        if (completer != null) {
            try {
                Object object = this.callable.call();
                completer.set(object);
            }
            catch (Exception e) {
                // A failure from the callable completes the completer exceptionally instead of
                // propagating out of run.
                completer.setException(e);
            }
        }
    }
}
