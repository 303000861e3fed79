/*
 * Wraps an upstream flow so that each collection goes through a TransformingCollector built from
 * the downstream collector, the converter and the options. If the upstream collect returns the
 * suspension marker, collect returns that marker too. Otherwise it returns Unit, completing
 * normally.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class TransformingFlow implements FlowSource {

    public final ControllerHost converter;
    public final FlowSource upstream;

    public final ByteFormatter options;

    public TransformingFlow(FlowSource flowSource, ControllerHost function2, ByteFormatter coroutineContext) {
        this.upstream = flowSource;
        this.converter = function2;
        this.options = coroutineContext;
    }

    @Override // unnamed.FlowSource
    public final Object collect(FlowCollector2 flowCollector2, Continuation continuation) {
        // A fresh collector is made per collect call, so separate collections share no collector
        // instance.
        TransformingCollector transformingCollector = new TransformingCollector(flowCollector2, this.converter, this.options);
        if (this.upstream.collect(transformingCollector, continuation) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        return Unit.INSTANCE;
    }
}
