/*
 * Wraps a coroutine block and its context in a TaggedTaskHandler with DEFAULT start and tag 9, and
 * returns the created continuation.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class FlowBuilder {
    public static DeferredResult buildFlow(CoroutineContext context, Function2 block) {
        return AppHelper.createContinuation(new TaggedTaskHandler(context, CoroutineStart.DEFAULT, block, (byte) 9));
    }
}
