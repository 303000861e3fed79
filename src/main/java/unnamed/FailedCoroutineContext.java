/*
 * Pairs a coroutine context with a throwable; every CoroutineContext operation forwards to the
 * wrapped context, and the stored exception takes no part in any of them.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedCoroutineContext implements CoroutineContext {
    public final CoroutineContext delegate;

    public final Throwable exception;

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        // Returns the delegate's result directly, so the combined context no longer carries the
        // stored exception.
        return this.delegate.plus(coroutineContext);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    public FailedCoroutineContext(Throwable exception, CoroutineContext coroutineContext) {
        this.delegate = coroutineContext;
        this.exception = exception;
    }
}
