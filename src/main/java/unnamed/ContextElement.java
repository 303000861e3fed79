package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * An element of the coroutine context.
 */
public interface ContextElement extends CoroutineContext.Element { }
