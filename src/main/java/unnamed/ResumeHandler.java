/*
 * A job node that continues completion after a child finishes. It first hands waiting on to the
 * next child; when none is left, it closes the state's node list and completes the parent.
 */
package unnamed;

public final class ResumeHandler extends AbstractJobNode {
    public final AbstractCompletable job2;
    public final FinishingState state;
    public final ErrorSubscriber child;
    public final Object proposedValue;

    public ResumeHandler(AbstractCompletable parent, FinishingState state, ErrorSubscriber child, Object proposedValue) {
        this.job2 = parent;
        this.state = state;
        this.child = child;
        this.proposedValue = proposedValue;
    }

    @Override
    public final boolean canHandleException() {
        return false;
    }

    @Override
    public final void onCancelled(Throwable cause) {
        ErrorSubscriber child = this.child;
        ErrorSubscriber next = AbstractCompletable.nextChild(child);
        AbstractCompletable job2 = this.job2;
        FinishingState state = this.state;
        Object proposedValue = this.proposedValue;
        if (next == null || !job2.tryWaitForChild(state, next, proposedValue)) {
            state.nodes.close(new CloseToken(2), 2);
            // The lookup is repeated after the close, so a child attached between the first lookup
            // and the close is still waited for. Only after that is the parent finished with
            // proposedValue.
            ErrorSubscriber nextAgain = AbstractCompletable.nextChild(child);
            if (nextAgain == null || !job2.tryWaitForChild(state, nextAgain, proposedValue)) {
                job2.afterCompletion(job2.finishState(state, proposedValue));
            }
        }
    }
}
