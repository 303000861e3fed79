/*
 * Scoped job whose done state is computed once in the constructor and never changes afterwards.
 * After attaching the parent, it reads its own state through Unsafe, and while that state is a
 * NodeRef it follows the node's job upward, stopping at the first job that reports done or at a
 * state that is not a NodeRef.
 */
package unnamed;

import sun.misc.Unsafe;

public class ChainedCompletion extends CoroutineJob {
    public final boolean done;

    public ChainedCompletion(CancelableTask parent) {
        super(true);
        this.attachParent(parent);

        Unsafe unsafe = UnsafeHolder.unsafe;
        // The walk starts from this job's own state, read after attachParent; a node returning a
        // null job ends the walk with done false, as a non-NodeRef state does.
        Object state = unsafe.getObjectVolatile(this, stateOffset);
        Object next = null;
        if (state instanceof NodeRef) {
            next = state;
        }

        CompletableNode node = (CompletableNode) next;
        CoroutineJob currentJob = null;
        if (node != null) {
            currentJob = node.getJob();
        }

        // Walks up the parent chain; true only if some ancestor reports isDone().
        boolean finished = false;
        Object stateCheck;
        while (currentJob != null) {
            if (currentJob.isDone()) {
                finished = true;
                break;
            }

            stateCheck = UnsafeHolder.unsafe.getObjectVolatile(currentJob, stateOffset);
            Object candidate = null;
            if (stateCheck instanceof NodeRef) {
                candidate = stateCheck;
            }

            CompletableNode candidateNode = (CompletableNode) candidate;
            if (candidateNode == null) {
                finished = false;
                break;
            }

            currentJob = candidateNode.getJob();
        }

        this.done = finished;
    }

    @Override
    public final boolean isDone() {
        return this.done;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }
}
