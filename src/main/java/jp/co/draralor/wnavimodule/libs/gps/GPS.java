package jp.co.draralor.wnavimodule.libs.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;

/**
 * 端末の測位 (GPS とネットワーク) を GPSLib へ渡します。
 */
public class GPS implements LocationListener {
    private final LocationManager locationManager;
    private boolean run = false;

    public GPS(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isRun() {
        return run;
    }

    public void startGps() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
                }
            }
            run = true;
        } catch (SecurityException e) {
            LogEx.putErrorLogF(GPSService.logId, "startGps: %s", e.toString());
        }
    }

    public void stopGps() {
        locationManager.removeUpdates(this);
        run = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        GPSLib.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
