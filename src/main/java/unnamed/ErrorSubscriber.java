/*
 * Job-tree node that takes on child failures and, when it is cancelled, tells its errorSink that
 * its parent job was cancelled.
 */
package unnamed;

public final class ErrorSubscriber extends AbstractJobNode implements ChildJob {
    public final CallbackExtension errorSink;

    public ErrorSubscriber(CallbackExtension callbackExtension) {
        this.errorSink = callbackExtension;
    }

    @Override
    public final boolean canHandleException() {
        return true;
    }

    @Override
    public final boolean handleException(Throwable th) {
        // Delegates to the job's handleChildCancellation and returns that result.
        return getJob().handleChildCancellation(th);
    }

    @Override
    public final void onCancelled(Throwable th) {
        AbstractCompletable job = getJob();
        ((AbstractCompletable) this.errorSink).onParentCancelled(job);
    }
}
