package jp.co.draralor.nrkj;

import android.app.ActivityThread;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * For every Robolectric run: while no ActivityThread is set, ActivityThread.currentApplication()
 * gives the application that an earlier test started, where Robolectric's shadow throws. The app's
 * threads outlive the test that started them, and what they post to the main looper (a left
 * screen's layout, an animation) runs while the next test's environment is being set up, before
 * its ActivityThread exists; framework code there reads the current application's info.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ShadowActivityThreadBeforeStart extends ShadowActivityThread {
    private static Application earlier;

    @Implementation
    protected static Application currentApplication() {
        Object thread = RuntimeEnvironment.getActivityThread();
        if (thread == null) {
            return earlier;
        }
        Application application = ((ActivityThread) thread).getApplication();
        if (application != null) {
            earlier = application;
        }
        return application;
    }
}
