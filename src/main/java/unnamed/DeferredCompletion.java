/*
 * Deferred result that can be awaited or failed: the constructor calls initState(null),
 * completeExceptionally wraps the cause in a FailureState for completeWith, and await returns
 * whatever awaitSuspend gives.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DeferredCompletion extends AbstractCompletable implements Awaitable {
    public DeferredCompletion() {
        super(true);
        initState(null);
    }

    public final boolean completeExceptionally(Throwable cause) {
        return completeWith(new FailureState(false, cause));
    }

    @Override
    public final Object await(Continuation continuation) {
        Object result = awaitSuspend(continuation);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }

    @Override
    public final AwaitClause getOnAwait() {
        return getOnAwaitClause();
    }
}
