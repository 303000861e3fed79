/*
 * Activity callbacks that count down the LifecycleHolder counters which ActivityResumeStartTracker
 * counts up. Before each activity is created, a new ActivityResumeStartTracker on the same holder
 * is registered for it. A pause that leaves no resumed activity posts the holder's dispatcher
 * after a delay. A stop that leaves no started activity dispatches ON_STOP when isStarted is set,
 * then sets isResumed so the next start dispatches ON_START.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public final class ProcessLifecycleTracker extends ActivityCallbacksAdapter {
    final LifecycleHolder lifecycleHolder;

    public ProcessLifecycleTracker(LifecycleHolder lifecycleHolder) {
        this.lifecycleHolder = lifecycleHolder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycleHolder = this.lifecycleHolder;
        int i = lifecycleHolder.resumedCount - 1;
        lifecycleHolder.resumedCount = i;
        if (i == 0) {
            Handler handler = lifecycleHolder.handler;
            handler.getClass();
            // The 700 ms delay lets a resume within that time cancel this post in
            // ActivityResumeStartTracker.
            handler.postDelayed(lifecycleHolder.dispatcher, 700);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        ActivityCallbacksRegistrar.register(activity, new ActivityResumeStartTracker(this.lifecycleHolder));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycleHolder = this.lifecycleHolder;
        int i = lifecycleHolder.startedCount - 1;
        lifecycleHolder.startedCount = i;
        if (i == 0 && lifecycleHolder.isStarted) {
            lifecycleHolder.registry.dispatchEvent(LifecycleEvent.ON_STOP);
            lifecycleHolder.isResumed = true;
        }
    }
}
