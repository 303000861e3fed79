/*
 * Future that runs a wrapped callable when run() is called and drops it once the run ends or the
 * future completes. The no-argument constructor leaves task null, so run() then only clears the
 * field.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

public final class CallableFutureTask extends AbstractFuture implements RunnableFuture {
    public volatile InterruptibleTask task;


    public CallableFutureTask(Callable callable) {
        this.task = new CallableTaskFuture(this, callable);
    }


    public CallableFutureTask() {}


    @Override
    public final void afterDone() {
        super.afterDone();

        // When the future was cancelled with interruption, the task still held is asked to
        // interrupt itself.
        if (wasInterrupted()) {
            InterruptibleTask task = this.task;

            if (task != null) task.interruptTask();
        }

        // Dropping the task frees the callable and makes any later run() do nothing.
        this.task = null;
    }


    @Override
    public final String pendingToString() {
        InterruptibleTask task = this.task;

        if (task != null) return "task=[" + task + "]";
        return super.pendingToString();
    }


    @Override
    public final void run() {
        // Read once into a local because afterDone may null the volatile field from another
        // thread.
        InterruptibleTask localTask = this.task;

        if (localTask != null) {
            localTask.run();
        }

        this.task = null;
    }
}
