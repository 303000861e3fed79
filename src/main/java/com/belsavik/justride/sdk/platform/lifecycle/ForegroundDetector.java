package com.belsavik.justride.sdk.platform.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells its listener when the app comes to the foreground: when the first of its activities
 * starts after none was started.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    /**
     * Told each time the app comes to the foreground.
     */
    public interface Listener {

        void onAppForegrounded();
    }

    private final Listener listener;
    private int startedActivities;

    public ForegroundDetector(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            listener.onAppForegrounded();
        }
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(final Activity activity) {
    }

    @Override
    public void onActivityPaused(final Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
    }
}
