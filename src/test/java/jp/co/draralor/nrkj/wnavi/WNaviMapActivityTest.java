package jp.co.draralor.nrkj.wnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;

import java.util.Collections;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LocationTracker;

/**
 * The app's walking map hosts the walking-navigation module's map for the points it is given. The
 * module's native libraries are replaced by the shadows robolectric.properties registers for every run.
 */
@RunWith(RobolectricTestRunner.class)
public class WNaviMapActivityTest {
    @After
    public void clearMap() {
        MapView.clearMapView();
        // the module's GPS timeout receiver is static: a later test's app did not register it
        GPSLib.closeReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void walkingMapAddsTheModulesMapBetweenTheGivenPoints() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WNaviMapActivity.class)
                .putExtra("STARTNAME", "Start").putExtra("STARTLAT", 128467000).putExtra("STARTLON", 502965000)
                .putExtra("ENDNAME", "Goal").putExtra("ENDLAT", 128470000).putExtra("ENDLON", 502970000);
        WNaviMapActivity screen = Robolectric.buildActivity(WNaviMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WNaviLib.findFragment(screen));
        assertEquals(R.id.wnavimap, ((android.view.View) WNaviLib.findFragment(screen).getView().getParent()).getId());
    }

    /** Opened with no start (TGViewActivity's map search): LocationTracker's first fix adds the map there. */
    @Test
    public void locationTrackersFixShowsTheMapAtTheCurrentPlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WNaviMapActivity screen = Robolectric.buildActivity(WNaviMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WNaviMapActivity.class)).setup().get();
        LocationTracker tracker = ReflectionHelpers.getField(screen, "locationHelper");
        Location here = new Location("fused");
        here.setLatitude(35.681);
        here.setLongitude(139.767);
        here.setAccuracy(10);
        tracker.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WNaviLib.findFragment(screen));
    }
}
