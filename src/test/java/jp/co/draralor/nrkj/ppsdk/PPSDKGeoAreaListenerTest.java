package jp.co.draralor.nrkj.ppsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.evvetro.ppsdk.SdkTestStart;
import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.geo.PPGEOEvent;
import jp.co.evvetro.ppsdk.geo.PPGEOResult;
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity;
import jp.co.evvetro.ppsdk.geo.local.db.GeoDBAccessor;
import jp.co.evvetro.ppsdk.server.PPSdkTestServer;

import unnamed.AppSettings;
import unnamed.LanguageUtils;

/**
 * Geo areas, on the app's own Application and manifest: a geofence entry that Play services delivers to the SDK's
 * PP3GGeoEventReceiver is sent to the app's PPSDKGeoAreaListener (jp.evvetro.android.geo.event), the area's
 * entry is kept, and the listener posts the notice of an event running at the area.
 */
@RunWith(RobolectricTestRunner.class)
public class PPSDKGeoAreaListenerTest {
    private PPSdkTestServer server;

    @Test
    public void geofenceEntryReachesTheAppsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppSettings keeps the first application's preferences of this JVM, where an earlier screen
        // set PF_NOTIFICATION_ANDROID_O: the start screen would then make no channel for this one
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        // the start screen makes the app's notification channels; the remote config runs an event at the area
        Robolectric.buildActivity(RouteSearchActivity.class).setup();
        AppSettings.saveBoolean("GEOAREA_PUSHINFO", true);
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        String events = new JSONObject().put("event", new JSONArray().put(new JSONObject().put("event_id", 7)
                .put("event_title", "Station fair").put("event_subtitle", "On today").put("event_type", 1)
                .put("event_url", "https://fair.example/").put("lang", LanguageUtils.getLanguageCode())
                .put("event_start", stamp.format(new Date(System.currentTimeMillis() - 86_400_000L)))
                .put("event_end", stamp.format(new Date(System.currentTimeMillis() + 86_400_000L)))
                .put("event_station", new JSONArray().put("東京駅")))).toString();
        Task<Void> defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("geo_event", events, "geo_event_multi", events));
        for (int i = 0; i < 200 && !defaults.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server = new PPSdkTestServer();
        server.addApp(app.getPackageName(), "app-key-1", new JSONObject().put("project_id", "pp-test").put("sender_id", "1234"));
        server.setRemoteConfig(app.getPackageName(), new JSONObject().put("stop", false));
        assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
        PP3CSDKController.getSdkController(app).mSdkContext.getS3ResourceManager().doUpdateS3Resource();
        PPSDKManager.sharedManager(app).setGeoServiceFlag(true);

        // an area of the SDK's geo file for mesh 533945, and the mesh the SDK registered its geofences for
        JSONObject area = new JSONObject().put("id", 41).put("name", "東京駅").put("type", "circle")
                .put("geometry", new JSONObject().put("center", new JSONObject().put("lat", 35.6812).put("lon", 139.7671)).put("circle", 200));
        new GeoDBAccessor(app).registerGeoDBData(new JSONObject().put("geoareas", new JSONArray().put(area)).toString(),
                "geo/v1/areas/mesh/533945/areas.json", "2026/12/16 00:00:00");
        app.getSharedPreferences("jp.evvetro.ppsdk3.geofence.pp3g_sharepreference", Context.MODE_PRIVATE).edit()
                .putString("registered_mesh_code_list", new JSONArray().put("533945").toString())
                .putString("update_geo_location_info", new JSONObject().put("lat", 35.6812).put("lon", 139.7671).toString())
                .commit();

        // Play services' geofence event, as its PendingIntent carries it
        Geofence fence = new Geofence.Builder().setRequestId("41").setCircularRegion(35.6812, 139.7671, 200f)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        ArrayList<byte[]> fences = new ArrayList<>(Collections.singletonList(SafeParcelableSerializer.serializeToBytes((SafeParcelable) fence)));
        app.sendBroadcast(new Intent("jp.pp.geofence.detect").setPackage(app.getPackageName())
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences));

        GeoDBAccessor store = new GeoDBAccessor(app);
        List<PP3GGeoStateDBEntity> states = null;
        for (int i = 0; i < 100 && (states == null || states.isEmpty() || geoEvent(app) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            states = store.getGeoStateDataListByGeoIDList(new ArrayList<>(Collections.singletonList(41)));
        }
        Intent sent = geoEvent(app);
        assertNotNull(sent);
        assertEquals(PPSDKGeoAreaListener.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(sent, 0).get(0).activityInfo.name);
        PPGEOResult result = (PPGEOResult) sent.getSerializableExtra("intent_key_geo_result");
        assertEquals(41, result.getGeoId());
        assertEquals("東京駅", result.getGeoName());
        assertEquals(PPGEOEvent.AT, result.getGeoEvent());
        assertEquals("in", states.get(0).getGeoState());

        // the listener posts the event's notice on the channel the start screen made
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
        for (int i = 0; i < 100 && notices.getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals("Station fair", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.default_notification_channel_id3), notice.getChannelId());
        assertTrue(AppSettings.getBoolean2("GEO_EVENT_NOTIFY_7", false));
    }

    @Test
    public void aGeoEventIsNotifiedBeforeAnyScreenMadeTheChannel() {
        Application app = RuntimeEnvironment.getApplication();
        PPSDKGeoAreaListener.showGeoNotification(app, "Station fair", "On today",
                R.string.GEOEVENT_CHANNEL_ANDROID8, R.string.GEOEVENT_CHANNEL_NAME_ANDROID8,
                "routesearch.RouteSearchActivity", "", 0, null, 7);
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notices.getAllNotifications().size());
        assertEquals("Station fair", notices.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    private static Intent geoEvent(Application app) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("jp.evvetro.android.geo.event".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }

    @After
    public void stopSdkWork() throws Exception {
        SdkTestStart.stop(RuntimeEnvironment.getApplication());
        if (server != null) {
            server.stop();
        }
    }
}
