package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Runs a task on the main thread of a context (the spot-search answer in TaskFunction kind 13 comes
 * back on a worker thread and hands its results to the screen this way).
 */
public final class UiRunner {

    private UiRunner() {
    }

    public static void post(Context context, Runnable task) {
        new Handler(context.getMainLooper()).post(task);
    }
}
