package jp.co.lorrara.networkreachability.task;

/**
 * Runs 5 s after a location task started: from then on a fix under 30 m ends the task, and a fix
 * already that accurate ends it at once.
 */
public final class MinTimeElapsedRunnable implements Runnable {
    public final SingleLocationTask task;

    public MinTimeElapsedRunnable(SingleLocationTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.stopAtAccuracy = true;
        if (task.lastLocation != null && task.lastLocation.getAccuracy() < 30) {
            task.notifyResult();
        }
    }
}
