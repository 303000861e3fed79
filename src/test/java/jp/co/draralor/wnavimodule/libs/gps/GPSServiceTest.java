package jp.co.draralor.wnavimodule.libs.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.maputil.ShadowMapUtilJNILib;

/** The module's GPS service records the device's fixes, in the Tokyo datum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "jp.co.draralor.wnavimodule.libs.maputil",
        shadows = ShadowMapUtilJNILib.class)
public class GPSServiceTest {
    @Test
    public void startedServiceRecordsDeviceFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GPSLib.clearLastLoc(new LatLon(1, 2));
        // before any fix: the position given to clearLastLoc
        assertEquals(new LatLon(1, 2), GPSLib.getLastLoc());

        ServiceController<GPSService> service = Robolectric.buildService(GPSService.class,
                new Intent(app, GPSService.class).putExtra("ServiceStatus", "start")).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.681236);
        fix.setLongitude(139.767125);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        LatLon last = GPSLib.getLastLoc();
        // in the Tokyo datum this point reads about 11.6 seconds of arc less latitude, more longitude
        assertTrue(last.toString(), Math.abs(last.mslat() - 128440833) < 1000);
        assertTrue(last.toString(), Math.abs(last.mslon() - 503173204) < 1000);
        assertEquals(LocationInfo.PROVIDER_GPS, GPSLib.getLastLocationInfo().getGpsLevel() >> 24);
        service.destroy();
    }
}
