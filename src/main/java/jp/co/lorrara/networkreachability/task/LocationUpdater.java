/*
 * Starts and stops Android location updates for a SingleLocationTask. With fine permission it
 * requests GPS fixes and registers a GNSS status callback. With coarse permission it requests
 * network fixes. Each request asks for updates every 1000 ms with no minimum distance. Each
 * provider has its own listener slot, and stopUpdates removes both slots and the callback.
 */
package jp.co.lorrara.networkreachability.task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import jp.co.lorrara.networkreachability.utils.Logger2;
import androidx.core.content.PermissionChecker;

public final class LocationUpdater {
    public static final int DEFAULT_STATE = 0;
    public final SingleLocationTask task;
    public final Context context;
    public final LocationUpdateListener[] listeners = new LocationUpdateListener[] {
            new LocationUpdateListener(this),
            new LocationUpdateListener(this)
    };
    public LegacyGpsStatusListener fallbackListener;
    public LocationManager locationManager;
    public GnssStatusCallback gnssCallback;
    public LocationUpdater(Context context, SingleLocationTask task) {
        this.context = context;
        this.task = task;
    }

    @SuppressLint("MissingPermission")
    public void startUpdates() {
        // Kept for stopUpdates, which does nothing until this field has been set.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 0 is PERMISSION_GRANTED; without fine permission no GNSS callback is registered and no
        // GPS request is made.
        if (0 == PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsEnabled) {
                Logger2.logDebug("m", "start startLocationListener.");
                gnssCallback = new GnssStatusCallback(this);
                Looper looper = Looper.myLooper();
                // On a thread without a Looper the status callback is not registered, but GPS
                // updates still arrive on the main looper.
                if (null != looper) {
                    locationManager.registerGnssStatusCallback(gnssCallback, new Handler(looper));
                }
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0, listeners[0], null != looper ? looper : Looper.getMainLooper());
            }
        }

        if (0 == PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0, listeners[1], null != Looper.myLooper() ? Looper.myLooper() : Looper.getMainLooper());
            }
        }
    }

    public void stopUpdates() {
        // Both slots are nulled after removal, and the callback field is cleared so that a repeat
        // call skips it.
        if (locationManager != null) {
            locationManager.removeUpdates(listeners[0]);
            locationManager.removeUpdates(listeners[1]);
            listeners[0] = null;
            listeners[1] = null;

            Logger2.logDebug("m", "stop gnssListener.");
            if (null != gnssCallback) {
                locationManager.unregisterGnssStatusCallback(gnssCallback);
                gnssCallback = null;
            }
        }
    }
}
