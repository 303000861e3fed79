package jp.evvetro.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.evvetro.ppsdk.SdkTestStart;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.core.control.SdkContext;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LogDbHelper;
import jp.co.evvetro.ppsdk.server.PPSdkTestServer;

/**
 * The older SDK's batch: at boot PPScheduleReceiver has ScheduleManager register PPJobService's two
 * batch jobs; the batch without network, run as the job scheduler runs it, keeps the SDK's log store within its keep
 * period (a log past it is dropped, a new one stays); and no batch runs before the app has started the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPJobServiceTest {
    private PPSdkTestServer server;

    @Test
    public void scheduledBatchJobRunsTheSdksBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new PPSdkTestServer();
        server.addApp(app.getPackageName(), "app-key-1", new JSONObject().put("project_id", "pp-test").put("sender_id", "1234"));
        server.setRemoteConfig(app.getPackageName(), new JSONObject().put("stop", false));
        assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
        SdkContext sdk = PP3CSDKController.getSdkController(app).mSdkContext;
        sdk.getS3ResourceManager().doUpdateS3Resource();

        // at boot the SDK's PPScheduleReceiver has ScheduleManager check the batch jobs
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (int i = 0; i < 100 && jobs.getAllPendingJobs().size() < 2; i++) {
            Thread.sleep(50);
        }
        JobInfo network = jobs.getPendingJob(PPJobService.PP_JOB_ID_NETWORK_BATCH);
        assertEquals(PPJobService.class.getName(), network.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, network.getNetworkType());
        JobInfo batch = jobs.getPendingJob(PPJobService.PP_JOB_ID_NOT_NETWORK_BATCH);
        assertEquals(PPJobService.JOB_NETWORK_FLAG_FALSE, batch.getExtras().getInt(PPJobService.BUNDLE_JOB_TASK_NETWORK_FLAG));

        // the ad id's tracking limit, as the SDK's AdidTask stores it where Play services answer: the user log the
        // batch writes needs it
        sdk.userDataAccessor.setAdTrackingLimit(Boolean.FALSE);
        long old = sdk.logDBAccessor.registerLog("debug", "{\"kind\":\"old\"}", false);
        long recent = sdk.logDBAccessor.registerLog("debug", "{\"kind\":\"recent\"}", false);
        LogDbHelper helper = new LogDbHelper(app);
        helper.getWritableDatabase().execSQL("UPDATE log_data SET created = ? WHERE _id = ?",
                new Object[]{"2000/01/01 00:00:00.000", old});

        PPJobService service = Robolectric.buildService(PPJobService.class).create().get();
        assertTrue(service.onStartJob(parameters(batch)));
        for (int i = 0; i < 200 && (!shadowOf(service).getIsJobFinished() || exists(helper, old)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(exists(helper, old));
        assertTrue(exists(helper, recent));
        helper.close();
        sdk.userDataAccessor.setAdTrackingLimit(null);
    }

    @Test
    public void batchDoesNotRunBeforeTheSdkStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkTestStart.start(app);
        ScheduleManager.get(app).check();
        JobInfo batch = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(PPJobService.PP_JOB_ID_NOT_NETWORK_BATCH);
        PPJobService service = Robolectric.buildService(PPJobService.class).create().get();
        assertFalse(service.onStartJob(parameters(batch)));
    }

    /** The parameters the job scheduler hands the job it runs. */
    private static JobParameters parameters(JobInfo job) {
        return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
    }

    private static boolean exists(LogDbHelper helper, long id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor rows = db.rawQuery("SELECT _id FROM log_data WHERE _id = ?", new String[]{String.valueOf(id)})) {
            return rows.getCount() > 0;
        }
    }

    @After
    public void stopSdkWork() throws Exception {
        SdkTestStart.stop(RuntimeEnvironment.getApplication());
        if (server != null) {
            server.stop();
        }
    }
}
