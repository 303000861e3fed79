/*
 * A singleton coroutine dispatcher that hands every task to the scheduler held by IoDispatcher2,
 * always with the first flag true and the second true only for yields.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class IoDispatcher extends CoroutineDispatcherBase {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        IoDispatcher2.INSTANCE.scheduler.dispatch(true, false, runnable);
    }

    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        IoDispatcher2.INSTANCE.scheduler.dispatch(true, true, runnable);
    }

    @Override
    public final CoroutineDispatcherBase limitedParallelism(int i) {
        TrafficInfoRepository.checkParallelism(i);
        // A limit at or above Limits.maxPoolSize returns this dispatcher unchanged; smaller limits
        // go to the base class.
        return i >= Limits.maxPoolSize ? this : super.limitedParallelism(i);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
