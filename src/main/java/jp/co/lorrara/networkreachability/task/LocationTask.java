/*
 * Requests location updates from the network and GPS providers on the calling worker thread's
 * looper, and feeds each fix back into this task through two LocationForwarder listeners.
 * isLocationAvailable both checks the preconditions and starts the updates. It sets locationActive
 * when at least one provider was registered, and returns that flag. releaseTaskResource uses the
 * same flag to decide whether to unregister both listeners.
 */
package jp.co.lorrara.networkreachability.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Map;

import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.LocationPermissions;
import jp.co.lorrara.networkreachability.utils.Logger2;

import androidx.core.content.PermissionChecker;

public final class LocationTask extends SingleLocationTask {

    public static final int DEFAULT_STATUS = 0;
    public final LocationManager locationManager;
    /**
     * One listener per provider: index 0 (DEFAULT_STATUS) serves the network provider and index 1
     * the GPS provider, so each registration can be removed on its own.
     */
    public final LocationForwarder[] listeners;

    /**
     * Volatile so that a write made on the worker thread is visible to whichever thread later
     * calls releaseTaskResource.
     */
    public volatile boolean locationActive;

    public LocationTask(Context context, Map report, WifiResultListener eventBus) {
        super(context, report, eventBus);
        this.listeners = new LocationForwarder[]{new LocationForwarder(this), new LocationForwarder(this)};
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public final boolean isLocationAvailable(Context paramContext) {
        if (this.locationManager == null) {
            Logger2.logError("f0", "LocationManager null");
            return false;
        }
        Looper localLooper = Looper.myLooper();
        // Updates are delivered on this looper, so a thread without one could never receive them.
        // The main looper is refused so that location callbacks do not run on the UI thread.
        if ((localLooper == null) || (localLooper == Looper.getMainLooper())) {
            Logger2.logError("f0", "Location task must run in a thread backed by a looper");
            return false;
        }

        // Background logging uses the broader LocationPermissions check, otherwise only coarse
        // permission is required. Either failure returns before any provider is registered.
        if (AppSettings.isBackgroundLoggingEnabled(paramContext)) {
            if (!LocationPermissions.hasLocationPermissions(paramContext)) {
                Logger2.logError("f0", "BackgroundLogging permission(ACCESS_BACKGROUND_LOCATION or ACCESS_COARSE_LOCATION) denied...");
                return false;
            }
        } else if (!LocationPermissions.hasCoarseLocationPermission(paramContext)) {
            Logger2.logError("f0", "ForegroundLogging permission(ACCESS_COARSE_LOCATION) denied...");
            return false;
        }

        // Each provider is registered independently: coarse permission plus an enabled network
        // provider, then fine permission plus an enabled GPS provider. When both hold, both
        // listeners receive fixes.
        if ((PermissionChecker.checkSelfPermission(paramContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            this.locationActive = true;
            // Asks for an update at most every 1000 ms, with a minimum distance of 0 so that fixes
            // are not filtered by movement.
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, this.listeners[DEFAULT_STATUS], localLooper);
        }
        if ((PermissionChecker.checkSelfPermission(paramContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            this.locationActive = true;
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, this.listeners[1], localLooper);
        }
        // False here only when neither block above registered a listener, so the caller learns
        // that no updates will arrive.
        if (!this.locationActive) {
            Logger2.logError("f0", "Missing ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
        }
        return this.locationActive;
    }

    @Override
    public final void releaseTaskResource() {
        // The flag is set only after the null check on locationManager has passed, so this guard
        // also avoids a null dereference. Both listeners are removed even if only one provider was
        // registered.
        if (this.locationActive) {
            this.locationActive = false;
            this.locationManager.removeUpdates(this.listeners[DEFAULT_STATUS]);
            this.locationManager.removeUpdates(this.listeners[1]);
        }
    }

}
