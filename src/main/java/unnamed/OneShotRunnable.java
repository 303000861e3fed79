/*
 * Runs the wrapped task on each run() call while enabled is false, setting ran just before it.
 */
package unnamed;

public final class OneShotRunnable implements Runnable {
    public final Runnable task;
    public boolean enabled;
    public boolean ran;

    public OneShotRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (!enabled) {
            ran = true;
            task.run();
        }
    }
}
