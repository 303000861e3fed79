/*
 * Per-activity callbacks that count activities up in a LifecycleHolder, which
 * ProcessLifecycleTracker shares and counts back down. When the resumed count rises to 1,
 * ON_RESUME is dispatched if isStarted is set; otherwise the holder's dispatcher, posted on pause,
 * is cancelled. When the started count rises to 1 with isResumed set, ON_START is dispatched and
 * the flag cleared.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public final class ActivityResumeStartTracker extends ActivityCallbacksAdapter {
    final LifecycleHolder lifecycleHolder;

    public ActivityResumeStartTracker(LifecycleHolder lifecycleHolder) {
        this.lifecycleHolder = lifecycleHolder;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        // Throws NullPointerException for a null activity; the result is unused.
        activity.getClass();
        LifecycleHolder lifecycleHolder = this.lifecycleHolder;
        int i = lifecycleHolder.resumedCount + 1;
        lifecycleHolder.resumedCount = i;
        // Only the 0-to-1 step acts, e.g. activity A pauses (1 to 0, dispatcher posted for 700 ms)
        // and B resumes in time (0 to 1), so the post is removed below.
        if (i == 1) {
            if (lifecycleHolder.isStarted) {
                lifecycleHolder.registry.dispatchEvent(LifecycleEvent.ON_RESUME);
                lifecycleHolder.isStarted = false;
                return;
            }
            Handler handler = lifecycleHolder.handler;
            handler.getClass();
            handler.removeCallbacks(lifecycleHolder.dispatcher);
        }
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycleHolder = this.lifecycleHolder;
        int i = lifecycleHolder.startedCount + 1;
        lifecycleHolder.startedCount = i;
        // ProcessLifecycleTracker sets isResumed when it dispatches ON_STOP.
        if (i == 1 && lifecycleHolder.isResumed) {
            lifecycleHolder.registry.dispatchEvent(LifecycleEvent.ON_START);
            lifecycleHolder.isResumed = false;
        }
    }
}
