/*
 * Forwards each emitted value to the delegate's collect, returning the coroutine suspension marker
 * unchanged and replacing any other result with Unit to meet the emit contract.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FlowCollectorAdapter2 implements FlowCollector {
    public final StateCollector delegate;

    public FlowCollectorAdapter2(StateSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result = this.delegate.collect(value, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
