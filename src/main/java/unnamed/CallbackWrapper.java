/*
 * Adapts a DispatchingLambda to DispatchTask by passing dispatch's argument straight to the
 * lambda.
 */
package unnamed;

public final class CallbackWrapper extends DispatchTask {

    public final DispatchingLambda callback;

    public CallbackWrapper(DispatchingLambda callback) {
        this.callback = callback;
    }

    @Override
    public final void dispatch(ReflectionCache dispatcher) {
        callback.invoke(dispatcher);
    }
}
