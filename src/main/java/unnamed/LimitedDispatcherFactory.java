/*
 * A coroutine dispatcher that also builds dispatchers limited by parallelism and an overflow
 * policy.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface LimitedDispatcherFactory extends CoroutineDispatcher {
    CoroutineDispatcher limitedDispatcher(CoroutineContext context, int parallelism, BufferOverflow overflow);
}
