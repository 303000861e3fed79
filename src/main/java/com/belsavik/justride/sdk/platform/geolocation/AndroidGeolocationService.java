package com.belsavik.justride.sdk.platform.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.belsavik.justride.sdk.internal.models.geolocation.GeolocationData;

/**
 * Location through the platform's LocationManager. Nothing is read or requested unless the
 * brand has the geolocation entitlement and the app holds a location permission.
 */
public class AndroidGeolocationService implements PlatformGeolocationService {

    private final Context context;
    private final boolean geolocationEnabled;
    private volatile Location latestLocation;

    public AndroidGeolocationService(final Context context, final boolean geolocationEnabled) {
        this.context = context;
        this.geolocationEnabled = geolocationEnabled;
    }

    private boolean canUseLocation() {
        return geolocationEnabled && (context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public final GeolocationData getLastKnownLocation() {
        if (!canUseLocation()) {
            return null;
        }
        Location best = latestLocation;
        final LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            for (final String provider : locationManager.getProviders(true)) {
                final Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            return null;
        }
        return new GeolocationData(best.getLatitude(), best.getLongitude(),
                best.hasAccuracy() ? (double) best.getAccuracy() : null, best.getTime());
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public final void requestLocationUpdate() {
        if (!canUseLocation()) {
            return;
        }
        final LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (final String provider : locationManager.getProviders(true)) {
            final LocationListener listener = location -> latestLocation = location;
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        }
    }
}
