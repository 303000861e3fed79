/*
 * Empty key type used to identify an element in a coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineContextKey2 implements CoroutineContext.Key {
}
