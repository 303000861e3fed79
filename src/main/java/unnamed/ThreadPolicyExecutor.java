/*
 * Runs a Runnable in the way its mode byte selects: inline on the caller's thread, on a new
 * thread, or posted to the main handler from ComparisonStrings. DIRECT uses mode 1, and getDefault
 * lazily builds one shared mode-0 instance.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadPolicyExecutor implements Executor {
    public static final ThreadPolicyExecutor DIRECT = new ThreadPolicyExecutor((byte) 1);

    public static volatile ThreadPolicyExecutor defaultInstance;
    public final byte mode;

    public ThreadPolicyExecutor(byte mode) {
        this.mode = mode;
    }

    /**
     * Double-checked locking on the volatile field gives every caller the same instance without
     * taking the lock once it exists.
     */
    public static ThreadPolicyExecutor getDefault() {
        if (defaultInstance != null) {
            return defaultInstance;
        }
        synchronized (ThreadPolicyExecutor.class) {
            if (defaultInstance == null) {
                defaultInstance = new ThreadPolicyExecutor((byte) 0);
            }
            return defaultInstance;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        // Modes 0 and 1 and any unknown value all run the task inline, before execute returns.
        switch (mode) {
            case 0:
                runnable.run();
                break;
            case 1:
                runnable.run();
                break;
            case 2:
                new Thread(runnable).start();
                break;
            case 3:
                ComparisonStrings.getMainHandler().post(runnable);
                break;
            default:
                runnable.run();
                break;
        }
    }
}
