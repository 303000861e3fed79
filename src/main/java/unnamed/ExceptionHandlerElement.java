package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;

/**
 * Coroutine context element registered under the error handler key.
 */
public final class ExceptionHandlerElement extends AbstractCoroutineContextElement implements CoroutineErrorHandler {
    /**
     * Starts out referring to this element itself.
     */
    private volatile Object _preHandler = this;

    /**
     * Registered under ErrorHandlerKey.INSTANCE, so context lookups by that key return this
     * element.
     */
    public ExceptionHandlerElement() {
        super(ErrorHandlerKey.INSTANCE);
    }
}
