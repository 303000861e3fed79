package unnamed;

import kotlin.coroutines.CoroutineContext;

public class CoroutineErrorHandler extends AbstractCoroutine {

    @Override
    public final boolean handleJobException(Throwable exception) {
        CoroutineExceptions.handleUncaught(exception, this.context);
        return true;
    }

    public CoroutineErrorHandler(CoroutineContext coroutineContext, boolean active) {
        super(coroutineContext, active);
    }
}
