package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/**
 * A coroutine whose uncaught failure goes to the context's exception handler (kotlinx.coroutines'
 * standalone coroutine, on the library's AbstractCoroutine).
 */
public class CoroutineErrorHandler extends AbstractCoroutine<Unit> {

    @Override
    public final boolean handleJobException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), exception);
        return true;
    }

    public CoroutineErrorHandler(CoroutineContext coroutineContext, boolean active) {
        super(coroutineContext, true, active);
    }
}
