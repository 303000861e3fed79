package jp.co.lorrara.networkreachability.task;

/**
 * Runs 10 s after a location task started and ends it with the best fix so far, or none.
 */
public final class LocationTimeoutRunnable implements Runnable {
    public final SingleLocationTask task;

    public LocationTimeoutRunnable(SingleLocationTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.notifyResult();
    }
}
