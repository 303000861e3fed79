/*
 * Executor whose kind tag, fixed by the constructor, picks where tasks run. Kind 0 uses a fixed
 * pool of two worker threads, and kind 1 posts tasks to a handler's queue. getInstance lazily
 * creates one shared pool-backed instance.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor2 implements Executor {
    /**
     * Volatile so the unlocked read in getInstance sees a fully built instance.
     */
    public static volatile BackgroundExecutor2 INSTANCE;

    public final Object delegate;
    public final byte kind;

    public BackgroundExecutor2() {
        this.kind = (byte) 0;
        this.delegate = Executors.newFixedThreadPool(2, new WorkerThreadFactory((byte) 2));
    }

    public BackgroundExecutor2(HandlerHolder handlerHolder) {
        this.kind = (byte) 1;
        this.delegate = handlerHolder;
    }

    /**
     * The unsynchronized check makes later calls cheap, and the second check inside the lock keeps
     * racing threads from each creating a pool.
     */
    public static Executor getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        synchronized (BackgroundExecutor2.class) {
            if (INSTANCE == null) {
                INSTANCE = new BackgroundExecutor2();
            }
        }
        return INSTANCE;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                ((ExecutorService) delegate).execute(runnable);
                break;
            // Every kind other than 0 treats delegate as a HandlerHolder.
            default:
                final HandlerHolder d = (HandlerHolder) delegate;
                d.handler.post(runnable);
                break;
        }
    }

}
