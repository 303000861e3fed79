/*
 * Static helpers that build the default thread factory, fixed-size scheduled pools and named
 * factory wrappers.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public abstract class ExecutorFactory {
    public static final ThreadFactory DEFAULT_THREAD_FACTORY;
    public static final int[] RETRY_DELAYS = {19, 16, 13, 10, 0, -2, -4, -5, -6, -8};

    static {
        ThreadFactory defaultFactory = Executors.defaultThreadFactory();
        // getClass() on a null factory throws a NullPointerException, so a null default factory
        // stops class initialisation here.
        defaultFactory.getClass();
        DEFAULT_THREAD_FACTORY = defaultFactory;
    }

    public static ScheduledExecutorService createScheduledExecutor(NamedThreadFactory2 threadFactory2, int i) {
        // The pool size must be positive. For 0, the message "Threads (0) must be > 0" goes to
        // MultiHandler.throwIllegalArgumentValue, and null is returned if that call returns.
        if (i > 0) {
            ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(i, threadFactory2);
            newScheduledThreadPool.getClass();
            return newScheduledThreadPool;
        }
        MultiHandler.throwIllegalArgumentValue(CommonUtils.concatWithInt("Threads (", i, ") must be > 0"));
        return null;
    }

    public static NamedThreadFactory3 createThreadPool(ThreadFactory threadFactory, String str) {
        threadFactory.getClass();
        // Each wrapper gets its own Signal, built from 0.
        Signal signal = AppUtils2.wrapInt(0);
        return new NamedThreadFactory3(threadFactory, str, signal);
    }
}
