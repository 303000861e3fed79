package jp.co.draralor.nrkj;

import android.app.ActivityThread;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * For every Robolectric run: ActivityThread.currentApplication() gives null while no ActivityThread
 * is set, as on a device before the app has started, where Robolectric's shadow throws. The app's
 * threads outlive the test that started them, and what they post to the main looper runs while the
 * next test's environment is being set up, before its ActivityThread exists; framework code there
 * (an AnimatorSet, Html, Settings) reads currentApplication() and expects null.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ShadowActivityThreadBeforeStart extends ShadowActivityThread {
    @Implementation
    protected static Application currentApplication() {
        Object thread = RuntimeEnvironment.getActivityThread();
        return thread == null ? null : ((ActivityThread) thread).getApplication();
    }
}
