/*
 * Wraps a ScheduledFuture as a ChildJobHandle, so cancelling the handle cancels the future without
 * interrupting a task that is already running.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class DisposableFutureHandle implements ChildJobHandle {

    public final ScheduledFuture<?> future;

    public DisposableFutureHandle(ScheduledFuture<?> future) {
        this.future = future;
    }

    @Override // unnamed.ChildJobHandle
    public final void cancel() {
        this.future.cancel(false);
    }

    @Override
    public final String toString() {
        return "DisposableFutureHandle[" + this.future + ']';
    }
}
