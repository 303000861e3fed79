/*
 * An Executor whose mode is fixed by the constructor used. Mode 0 runs tasks one at a time on a
 * ThreadPolicyExecutor: each task is wrapped, queued in an ArrayDeque, and started only when none
 * is active. Mode 1 forwards to another executor and, if that throws a RuntimeException, either
 * cancels a token source or fails a task source, then rethrows. The same fields hold different
 * types in each mode.
 */
package unnamed;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TaskExecutor2 implements Executor {
    public final byte kind;
    public final Object guard;
    public final Object queue;
    public final Object source;
    public Object active;

    /**
     * Takes the next queued task under guard; on an empty deque active becomes null, which is what
     * lets execute start the chain again.
     */
    public void scheduleNext() {
        synchronized (this.guard) {
            this.active = (Runnable) ((ArrayDeque) this.queue).poll();
            Runnable runnable = (Runnable) this.active;
            if (runnable != null) {
                ((ThreadPolicyExecutor) this.source).execute(runnable);
            }
        }
    }

    public TaskExecutor2(Executor executor, CancellationToken cancellationToken, CancellationTokenSource cancellationTokenSource, TaskCompletionSource taskCompletionSource) {
        this.kind = 1;
        this.guard = executor;
        this.queue = cancellationToken;
        this.source = cancellationTokenSource;
        this.active = taskCompletionSource;
    }

    @Override
    public final void execute(Runnable runnable) {
        byte kind = this.kind;
        Object queue = this.queue;
        Object source = this.source;
        switch (kind) {
            case 0:
                synchronized (this.guard) {
                    ((ArrayDeque) queue).add(new TaskRunner2(this, runnable, (byte) 8));
                    // Starts a task only when none is active; otherwise the new entry waits in the
                    // deque.
                    if (((Runnable) this.active) == null) {
                        scheduleNext();
                    }
                }
                return;
            default:
                Executor executor = (Executor) this.guard;
                try {
                    executor.execute(runnable);
                } catch (RuntimeException e) {
                    // If cancellation was already requested, the failure becomes a cancel on the
                    // token source; otherwise the exception completes the task source. Both paths
                    // rethrow to the caller.
                    if (((CancellationToken) queue).isCancellationRequested()) {
                        ((CancellationTokenSource) source).cancel();
                    } else {
                        ((TaskCompletionSource) this.active).setException(e);
                    }
                    throw e;
                }
        }
    }

    public TaskExecutor2(ThreadPolicyExecutor threadPolicyExecutor) {
        this.kind = 0;
        this.guard = new Object();
        this.queue = new ArrayDeque();
        this.source = threadPolicyExecutor;
    }
}
