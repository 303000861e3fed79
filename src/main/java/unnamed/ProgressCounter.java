/*
 * Reports progress of the parent's tasks to the parent's listener, which may be null. onStart
 * notifies only on its first call after a reset. onTick counts calls, and when the count reaches
 * the parent's task count it reports completion and clears count, started and the parent's
 * inProgress flag.
 */
package unnamed;

public final class ProgressCounter extends AppConfig {
    public boolean started;
    public int count;
    public final ProgressTracker parent;

    public ProgressCounter(ProgressTracker parent) {
        super((byte)19);
        this.parent = parent;
        started = false;
        count = 0;
    }

    @Override
    public final void onStart() {
        if (!started) {
            started=true;
            ProgressListener2 listener = parent.listener;
            if (listener!=null) {
                listener.onStart();
            }

        }
    }

    @Override
    public final void onTick() {
        // With three tasks, the third tick makes count 3 and ends the run.
        if (++count==parent.tasks.size()) {
            ProgressListener2 listener = parent.listener;
            if (listener!=null) {
                listener.onComplete();
            }

            count = 0;
            started = false;
            parent.inProgress = false;
        }
    }
}
