/*
 * A buffered flow whose values come from running a stored suspend block against the collector.
 * withParams builds a new instance with the same block but a different context, capacity and
 * overflow setting.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public class SuspendBlockCoroutine extends BufferedFlow {
    public final Function2 block;

    public SuspendBlockCoroutine(Function2 function2, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow) {
        super(coroutineContext, capacity, bufferOverflow);
        this.block = function2;
    }

    @Override
    public Object collectTo(FlowCollector flowCollector, Continuation continuation) {
        // The block gets the collector and the continuation. If it suspends, the suspension marker
        // is passed up; any other return value is replaced by Unit.
        Object result = this.block.invoke(flowCollector, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public BufferedFlow withParams(CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow) {
        return new SuspendBlockCoroutine(this.block, coroutineContext, capacity, bufferOverflow);
    }

    @Override
    public final String toString() {
        // Shows the block and then the parent's own description.
        return "block[" + this.block + "] -> " + super.toString();
    }
}
