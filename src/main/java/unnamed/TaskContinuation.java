/*
 * Holds SuspendingTask.run's state across a suspension. On resume, invokeSuspend stores the
 * result, sets the label's high bit and calls run again with this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingTask owner;

    public TaskContinuation(SuspendingTask owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // High bit marks the continuation as being resumed
        label |= 0x80000000;
        return owner.run(this);
    }
}
