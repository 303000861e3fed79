/*
 * Captures the main-thread executor once when the class loads; a null executor becomes a runtime
 * exception, which makes the class fail to initialize.
 */
package unnamed;

public abstract class SchedulersHolder {
    public static final TaskScheduler scheduler;

    static {
        TaskScheduler mainScheduler;
        try {
            mainScheduler = MainThreadExecutors.MAIN_EXECUTOR;
            if (mainScheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable objectArray) {
            throw FailureTracker.toRuntimeException(objectArray);
        }
        scheduler = mainScheduler;
    }
}
