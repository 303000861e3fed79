/*
 * Provides one shared INSTANCE that reports its lifecycle through its own registry. Both state
 * flags start as true.
 */
package unnamed;

import android.os.Handler;

public final class LifecycleHolder implements mj2 {

    public boolean isStarted = true;

    public boolean isResumed = true;

    public int startedCount;

    public int resumedCount;

    /**
     * The registry is given this holder as its owner and is what getLifecycle returns.
     */
    public final oj2 registry = new oj2(this);

    public final TaggedRunnable dispatcher = new TaggedRunnable((byte) 8, this);

    public Handler handler;

    public static final LifecycleHolder INSTANCE = new LifecycleHolder();

    @Override
    public final yi2 getLifecycle() {
        return registry;
    }
}
