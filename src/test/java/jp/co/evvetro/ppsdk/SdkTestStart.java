package jp.co.evvetro.ppsdk;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.notice.control.PP3NNoticeController;

/**
 * Each Robolectric test has a new Application while the SDK keeps process-wide singletons: drop them so
 * the SDK starts again on the test's Application, as it does once per process in the app.
 */
public final class SdkTestStart {
    public static PPSDKManager start(Application app) throws Exception {
        // the SDK schedules its periodic jobs with WorkManager; its work runs on one background thread
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "sdk-test-work");
                thread.setDaemon(true);
                return thread;
            })).build());
        }
        stop(app);
        Field manager = PPSDKManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        PP3CSDKController.instance = null;
        PP3NNoticeController.instance = null;
        return PPSDKManager.sharedManager(app);
    }

    /** Stops the SDK and drops its scheduled work, so it does not run on into later tests. */
    public static void stop(Application app) throws Exception {
        Field manager = PPSDKManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            ((PPSDKManager) manager.get(null)).serviceStop();
        }
        WorkManager.getInstance(app).cancelAllWork();
    }
}
