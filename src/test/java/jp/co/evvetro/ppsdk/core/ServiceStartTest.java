package jp.co.evvetro.ppsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.evvetro.ppsdk.SdkTestStart;
import jp.co.evvetro.ppsdk.server.PPSdkTestServer;

/** SDK control: serviceStart authenticates the app with the SDK's server before the SDK starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceStartTest {
    private Application app;
    private PPSdkTestServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PPSdkTestServer();
        server.addApp(app.getPackageName(), "app-key-1", new JSONObject().put("project_id", "pp-test").put("sender_id", "1234"));
    }

    @Test
    public void serviceStartAuthenticatesAndStarts() throws Exception {
        assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
        SharedPreferences store = app.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference", Context.MODE_PRIVATE);
        assertTrue(store.getBoolean("isSdkAuth", false));
        assertTrue(store.getBoolean("isSdkStart", false));
        // the server's answers are kept: the Firebase settings and the resource update times
        assertEquals("pp-test", store.getString("firebaseProjectID", null));
        assertTrue(store.getLong("geoResourceUpdateTime", 0) > 0);
    }

    @Test
    public void wrongAppKeyIsRefused() throws Exception {
        assertEquals("1003", SdkTestStart.serviceStart(app, "other-key"));
        SharedPreferences store = app.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference", Context.MODE_PRIVATE);
        assertFalse(store.getBoolean("isSdkAuth", false));
        assertFalse(store.getBoolean("isSdkStart", false));
    }

    @Test
    public void stopCancelsOnlyTheSdkJobs() throws Exception {
        assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
        // the host app's own work, due in an hour
        WorkManager work = WorkManager.getInstance(app);
        work.enqueueUniqueWork("host-sync", ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(HostWorker.class).setInitialDelay(1, TimeUnit.HOURS).build());
        PPSDKManager.sharedManager(app).serviceStop();
        // the queries run after the cancels on WorkManager's serial task thread
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("TAG_1000").get().get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("host-sync").get().get(0).getState());
    }

    /** Work of the host app's own. */
    public static final class HostWorker extends Worker {
        public HostWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    @After
    public void stop() throws Exception {
        SdkTestStart.stop(app);
        server.stop();
    }
}
