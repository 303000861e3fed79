/*
 * A write task with two behaviours chosen by the constructor used. Mode 0 calls runPending on a
 * TaskOwner. Mode 1 drains a TaskQueue: under the queue's lock it swaps the pending list for an
 * empty one, then runs the taken tasks outside the lock. When a swap finds pending empty, it sets
 * pending to null and drained to true, and returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class QueueDrainTask extends WriteTaskBase {
    public final byte mode;
    public final Object target;

    public QueueDrainTask(TaskOwner owner, FallbackHolder scheduler) {
        super((byte) 1, scheduler);
        mode = 0;
        target = owner;
    }

    public QueueDrainTask(TaskOwner owner, TaskQueue adapter) {
        super((byte) 1, owner.scheduler);
        mode = 1;
        target = adapter;
    }

    @Override
    public final void perform() {
        switch (mode) {
            case 0:
                ((TaskOwner) target).runPending();
                return;
            default:
                TaskQueue adapter = (TaskQueue) target;
                List<Runnable> tasks = new ArrayList<>();
                // Swapping lets producers keep adding to pending while taken tasks run, without
                // holding the lock during run. For example, if 3 tasks are taken and 1 is added
                // meanwhile, the next pass runs that 1, and the pass after ends the drain.
                while (true) {
                    synchronized (adapter) {
                        if (adapter.pending.isEmpty()) {
                            adapter.pending = null;
                            adapter.drained = true;
                            return;
                        }
                        List<Runnable> pending = adapter.pending;
                        adapter.pending = tasks;
                        tasks = pending;
                    }
                    for (Runnable runnable : tasks) {
                        runnable.run();
                    }
                    // The cleared list becomes the next swap's empty list, so two lists alternate.
                    // If a runnable throws, perform exits before pending is nulled or drained is
                    // set.
                    tasks.clear();
                }
        }
    }
}
