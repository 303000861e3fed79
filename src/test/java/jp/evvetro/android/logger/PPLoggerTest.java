package jp.evvetro.android.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import jp.co.evvetro.ppsdk.SdkTestStart;
import jp.co.evvetro.ppsdk.server.PPSdkTestServer;
import jp.evvetro.android.logger.activity.PPLoggerOptinActivity;
import jp.evvetro.android.logger.activity.PPLoggerSettingActivity;
import jp.evvetro.android.logger.db.PPLoggerCfgDBUtil;
import jp.evvetro.android.logger.db.PPLoggerLoggingDBHelper;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;
import jp.evvetro.android.logger.task.PPLoggerErrorLogTask;

/**
 * Logger: the opt-in screen starts the logger, whose alarm has PPLoggerReceiver register the logger's jobs
 * (PPLoggerJobService); the setting screen stops it again. Its settings are kept in the logger's cfg store; its job
 * keeps the log within the cache time, and runs only while the app has started the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPLoggerTest {

    @Test
    public void optInStartsTheLoggersJobsAndTheSettingScreenStopsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PPLoggerOptinActivity optin = Robolectric.buildActivity(PPLoggerOptinActivity.class).setup().get();
        find(optin.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(optin.isFinishing());
        assertTrue(PPLogger.getLogger(app).getStartFlag());

        // the alarm the opt-in set goes to the logger's receiver, which registers the jobs
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("jp.evvetro.android.logger.action.PP_LOGGER_ACTION", alarm.getAction());
        assertEquals(PPLoggerReceiver.class.getName(), alarm.getComponent().getClassName());
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (int i = 0; i < 100 && jobs.getAllPendingJobs().size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(PPLoggerJobService.class.getName(),
                jobs.getPendingJob(PPLoggerJobService.LOGGER_JOB_ID_TASK_NETWORK).getService().getClassName());
        assertNotNull(jobs.getPendingJob(PPLoggerJobService.LOGGER_JOB_ID_TASK_NOT_NETWORK));

        // the setting screen shows the logger on; turning it off cancels the jobs
        PPLoggerSettingActivity setting = Robolectric.buildActivity(PPLoggerSettingActivity.class).setup().get();
        ToggleButton toggle = find(setting.getWindow().getDecorView(), ToggleButton.class);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(PPLogger.getLogger(app).getStartFlag());
        assertNull(jobs.getPendingJob(PPLoggerJobService.LOGGER_JOB_ID_TASK_NETWORK));
        assertNull(jobs.getPendingJob(PPLoggerJobService.LOGGER_JOB_ID_TASK_NOT_NETWORK));
    }

    @Test
    public void userDataIsKeptInTheLoggersCfgStore() {
        Application app = RuntimeEnvironment.getApplication();
        PPLogger.getLogger(app).setUserData("member", "m-42");
        assertEquals("m-42", PPLoggerCfgDBUtil.getCfgValueHash(app, PPLoggerCfgManager.TYPE_USERDATA).get("member"));
        assertEquals("m-42", PPLogger.getLogger(app).getUserDataHash().get("member"));
    }

    @Test
    public void loggerJobDropsLogRowsPastTheCacheTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PPSdkTestServer server = new PPSdkTestServer();
        try {
            server.addApp(app.getPackageName(), "app-key-1", new JSONObject().put("project_id", "pp-test").put("sender_id", "1234"));
            server.setRemoteConfig(app.getPackageName(), new JSONObject().put("stop", false));
            assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
            PPLogger.getLogger(app).start();
            PPLoggerLoggingDBHelper helper = new PPLoggerLoggingDBHelper(app);
            ContentValues old = new ContentValues();
            old.put(PPLoggerLoggingDBHelper.TNC_DETAIL, "{\"kind\":\"error\"}");
            old.put(PPLoggerLoggingDBHelper.TNC_SENDED, 0);
            old.put(PPLoggerLoggingDBHelper.TNC_CREATED, "2000-01-01 00:00:00");
            helper.getWritableDatabase().insert(PPLoggerLoggingDBHelper.TN_LOGGING, null, old);
            helper.close();
            PPLoggerErrorLogTask.generateErrorLog(app, PPLoggerExceptionFactory.generateException(new IllegalStateException("now")));

            PPLoggerJobService service = Robolectric.buildService(PPLoggerJobService.class).create().get();
            assertTrue(service.onStartJob(jobParameters(PPLoggerJobService.LOGGER_JOB_ID_TASK_NETWORK, PPLoggerJobService.JOB_TASK_NETWORK_FLAG_TRUE)));
            for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
                Thread.sleep(50);
            }
            assertTrue(shadowOf(service).getIsJobFinished());
            helper = new PPLoggerLoggingDBHelper(app);
            try (Cursor rows = helper.getReadableDatabase().query(PPLoggerLoggingDBHelper.TN_LOGGING,
                    new String[]{PPLoggerLoggingDBHelper.TNC_CREATED}, null, null, null, null, null)) {
                assertEquals(1, rows.getCount());
                rows.moveToFirst();
                assertFalse(rows.getString(0).startsWith("2000"));
            } finally {
                helper.close();
            }
        } finally {
            SdkTestStart.stop(app);
            server.stop();
        }
    }

    @Test
    public void loggerJobDoesNotRunBeforeTheSdkStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkTestStart.start(app);
        PPLogger.getLogger(app).start();
        PPLoggerJobService service = Robolectric.buildService(PPLoggerJobService.class).create().get();
        assertFalse(service.onStartJob(jobParameters(PPLoggerJobService.LOGGER_JOB_ID_TASK_NETWORK, PPLoggerJobService.JOB_TASK_NETWORK_FLAG_TRUE)));
    }

    @Test
    public void locationSourceTurnsOffAfterItsPermissionIsRevoked() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        PPLogger.getLogger(app).setDataSource("vl_area", true);
        assertTrue(PPLogger.getLogger(app).getDataSource("vl_area"));

        // the user revokes the location permission (the package manager then no longer grants
        // it), then turns the location source off
        info.requestedPermissions = new String[0];
        info.requestedPermissionsFlags = new int[0];
        PPLogger.getLogger(app).setDataSource("vl_area", false);
        assertFalse(PPLogger.getLogger(app).getDataSource("vl_area"));
    }

    /** The parameters the job scheduler hands a job of the logger. */
    private static JobParameters jobParameters(int jobId, int networkFlag) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(PPLoggerJobService.BUNDLE_JOB_KIND, PPLoggerJobService.JOB_KIND_LOG_TASK);
        extras.putInt(PPLoggerJobService.BUNDLE_JOB_TASK_NETWORK_FLAG, networkFlag);
        return new JobParameters(null, null, jobId, extras, null, null, 0, false, false, false, null, null, null);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getClass() == type) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
