package jp.co.lorrara.networkreachability.task;

import android.location.Location;
import android.location.LocationListener;

/**
 * Hands each fix of one provider to the location task of a LocationUpdater.
 */
public final class LocationUpdateListener implements LocationListener {
    public final LocationUpdater updater;

    public LocationUpdateListener(LocationUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onLocationChanged(Location location) {
        updater.task.updateLocation(location);
    }
}
