package jp.co.evvetro.ppsdk;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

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

    /**
     * Starts the SDK as the app does, by serviceStart from an activity, with appKey as the manifest's
     * "ppsdk3_app_auth_key"; the SDK's servers are a PPSdkTestServer the test runs. Gives serviceStart's result code.
     */
    public static String serviceStart(Application app, String appKey) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("ppsdk3_app_auth_key", appKey);
        PPSDKManager manager = start(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        manager.serviceStart(activity, null, (code, message) -> {
            result.offer(code);
            return kotlin.Unit.INSTANCE;
        });
        return result.poll(20, TimeUnit.SECONDS);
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
