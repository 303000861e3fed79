/*
 * Single-method contract for objects that expose a CoroutineContext; CoroutineScopeImpl implements
 * it.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ScopeContextProvider {
    public CoroutineContext getCoroutineContext();
}
