/*
 * Key type used to look up one coroutine context element.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineContextKey implements CoroutineContext.Key<CoroutineContext.Element> {
}
