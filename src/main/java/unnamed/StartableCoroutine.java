/*
 * Wraps a suspending block created but not started in the constructor, with this object as both
 * its receiver and its completion; onStart then hands it to CoroutineStarter.start.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine whose block is created unstarted and only started in onStart.
 */
public final class StartableCoroutine extends CoroutineErrorHandler {
    public final Continuation block;

    public StartableCoroutine(CoroutineContext context, Function2 block) {
        super(context, false);
        this.block = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public final void onStart() {
        CoroutineStarter.start(this.block, this);
    }
}
