package jp.co.draralor.nrkj.maas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;
import unnamed.RideTicketLocationCallback;

/**
 * The used ticket's location log: while a ticket is within the remote config's term, each location fix is logged
 * with the user's activity, which activity recognition hands MaaSService and MaaSService tells the session's
 * MaaSReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketLocationLogTest {
    @Test
    public void usedTicketsLocationIsLoggedWithTheUsersActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Map<String, Object> config = new HashMap<>();
        config.put("ride_ticket_analytics_interval", 60L);
        config.put("ride_ticket_analytics_term", 3600L);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        // as MaaSWebActivity records a ticket in use
        AppSettings.saveLong(System.currentTimeMillis(), "T-9_LOCATION");
        AppSettings.saveString("TICKET_LOCATION_ID", "T-9");
        RideTicketLocationCallback session = new RideTicketLocationCallback();
        session.startTracking(app);
        // Until the activity updates request is answered (no Play services here: its failure saves no_data).
        for (long end = System.currentTimeMillis() + 60_000; AppSettings.getStringOrDefault("RECOGNITION", "").isEmpty()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Intent recognized = new Intent(app, MaaSService.class).putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.ON_FOOT, 90), 1000L, 10L));
        Robolectric.buildIntentService(MaaSService.class, recognized).create().get().onHandleIntent(recognized);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("on_foot", AppSettings.getStringOrDefault("RECOGNITION", ""));

        Location fix = new Location("fused");
        fix.setLatitude(35.5);
        fix.setLongitude(139.75);
        fix.setAccuracy(12);
        session.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        String[] line = AppSettings.getStringOrDefault("TICKET_LOCATION_DATA", "").split(",");
        assertEquals("127800000", line[1]);
        assertEquals("503100000", line[2]);
        assertEquals("12", line[3]);
        assertEquals("on_foot", line[4]);
        assertEquals("T-9", line[5]);
    }
}
