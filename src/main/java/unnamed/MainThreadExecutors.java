/*
 * Holds one shared executor that posts work to a Handler on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadExecutors {
    public static final HandlerExecutor MAIN_THREAD;

    static {
        MAIN_THREAD = new HandlerExecutor(new Handler(Looper.getMainLooper()));
    }
}
