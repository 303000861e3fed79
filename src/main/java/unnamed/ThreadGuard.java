/*
 * Per-thread state for timed updates: pending callbacks, a counter, two task objects bound to this
 * instance, a running flag and a duration scale.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;

public final class ThreadGuard {
    public static final ThreadLocal threadLocalInstance = new ThreadLocal();
    public AdController cachedHost = null;
    public final Counter counter = new Counter(0);
    public final ArrayList pendingCallbacks = new ArrayList();
    public final FeatureGroup frameTask = new FeatureGroup((byte) 7, this);
    public final DispatchRunnable2 updateTask = new DispatchRunnable2((byte) 1, this);
    public boolean running = false;
    public float durationScale = 1.0f;
    public final AdController host;

    public ThreadGuard(AdController adController) {
        this.host = adController;
    }

    /**
     * Compares the current thread with the thread of the host's looper, which must be a Looper.
     */
    public final boolean isOnMainThread() {
        return Thread.currentThread() == ((Looper) this.host.looper).getThread();
    }
}
