/*
 * Forwards results to a delegate until cancel is called; after that, results are dropped.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancellableCallback implements ResultListener4 {
    public final ResultListener4 delegate;

    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public CancellableCallback(ResultListener4 resultListener4) {
        this.delegate = resultListener4;
    }

    @Override
    public final void onResult(CallbackResult result) {
        // The flag is atomic, so a cancel from another thread is seen by later results.
        if (this.cancelled.get()) {
            return;
        }
        this.delegate.onResult(result);
    }

    public final void cancel() {
        this.cancelled.set(true);
    }
}
