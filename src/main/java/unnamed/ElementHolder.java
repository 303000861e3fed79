/*
 * Base for coroutine context elements, with one shared static key instance.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class ElementHolder implements CoroutineContext.Element {

    public static final CoroutineContextKey defaultElement = new CoroutineContextKey();
}
