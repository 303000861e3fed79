package jp.evvetro.android.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import jp.co.evvetro.ppsdk.SdkTestStart;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.core.control.SdkContext;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity;
import jp.co.evvetro.ppsdk.server.PPSdkTestServer;

/**
 * Schedules, on the app's own Application and manifest: a clock change delivered to PPScheduleReceiver runs the
 * SDK's batch, whose pending logs reach the SDK's log server, and sets the batch alarm, which the receiver answers
 * with the next batch; a location update delivered to it is kept in the SDK's location store. Before the app has
 * started the SDK the receiver does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PPScheduleReceiverTest {
    private PPSdkTestServer server;
    private SdkContext sdk;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new PPSdkTestServer();
        server.addApp(app.getPackageName(), "app-key-1", new JSONObject().put("project_id", "pp-test").put("sender_id", "1234"));
        server.setRemoteConfig(app.getPackageName(), new JSONObject().put("stop", false));
    }

    /** Starts the SDK as the app does and lets it load its resources, after which it works. */
    private void startSdk(Application app) throws Exception {
        assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
        sdk = PP3CSDKController.getSdkController(app).mSdkContext;
        sdk.getS3ResourceManager().doUpdateS3Resource();
    }

    @Test
    public void clockChangeRunsTheBatchAndItsAlarmRunsTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startSdk(app);
        sdk.logDBAccessor.registerLog("user", new JSONObject().put("mark", "first").toString(), true);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.getPackageName()));
        assertTrue(uploaded("first"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent batch = null;
        for (int i = 0; i < 100 && batch == null; i++) {
            Thread.sleep(50);
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                Intent saved = shadowOf(alarm.operation).getSavedIntent();
                if ("jp.pp.android.schedulemanager.update.time".equals(saved.getAction())) {
                    batch = saved;
                }
            }
        }
        assertNotNull(batch);
        assertEquals(PPScheduleReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(batch, 0).get(0).activityInfo.name);
        sdk.logDBAccessor.registerLog("user", new JSONObject().put("mark", "second").toString(), true);
        app.sendBroadcast(batch);
        assertTrue(uploaded("second"));
    }

    @Test
    public void locationUpdateIsKeptInTheSdksLocationStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startSdk(app);
        Location here = new Location("fused");
        here.setLatitude(35.6812);
        here.setLongitude(139.7671);
        here.setAccuracy(12f);
        here.setTime(System.currentTimeMillis());
        app.sendBroadcast(locationUpdate(app, here));

        List<PP3CLocationDBEntity> stored = Collections.emptyList();
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            stored = sdk.locationDBAccessor.getLocationList(10);
        }
        assertEquals(1, stored.size());
        assertEquals(35.6812, stored.get(0).getLat(), 1e-6);
        assertEquals(139.7671, stored.get(0).getLon(), 1e-6);
        assertEquals(here.getTime(), stored.get(0).getLocationTime());
    }

    @Test
    public void nothingRunsBeforeTheAppStartsTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkTestStart.start(app);
        sdk = PP3CSDKController.getSdkController(app).mSdkContext;
        Location here = new Location("fused");
        here.setTime(System.currentTimeMillis());
        app.sendBroadcast(locationUpdate(app, here));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertEquals(0, sdk.locationDBAccessor.getLocationList(10).size());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    private static Intent locationUpdate(Application app, Location location) {
        return new Intent("jp.pp.android.location.changed").setPackage(app.getPackageName())
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(location)));
    }

    /** Waits until the log server has received a user log carrying the mark. */
    private boolean uploaded(String mark) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server.logs) {
                for (JSONObject body : server.logs) {
                    JSONArray user = body.getJSONObject("logs").getJSONArray("user");
                    for (int j = 0; j < user.length(); j++) {
                        if (mark.equals(user.getJSONObject(j).optString("mark"))) {
                            return true;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @After
    public void stopSdk() throws Exception {
        SdkTestStart.stop(RuntimeEnvironment.getApplication());
        server.stop();
    }
}
