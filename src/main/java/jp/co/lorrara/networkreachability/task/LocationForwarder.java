/*
 * Adapts the platform location callbacks to a LocationTask. Each new fix goes straight to
 * updateLocation on the owning task, while provider enable, disable and status events are only
 * written to the debug log.
 */
package jp.co.lorrara.networkreachability.task;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class LocationForwarder implements LocationListener {
    public final LocationTask locationTask;

    public LocationForwarder(LocationTask paramLocationTask) {
        this.locationTask = paramLocationTask;
    }

    @Override
    public final void onLocationChanged(Location paramLocation) {
        // Runs on the looper the listener was registered with, which LocationTask sets to its own
        // worker thread's looper.
        this.locationTask.updateLocation(paramLocation);
    }

    @Override
    public final void onProviderDisabled(String paramString) {
        Logger2.logDebug("f0", "onProviderDisabled: " + paramString);
    }

    @Override
    public final void onProviderEnabled(String paramString) {
        Logger2.logDebug("f0", "onProviderEnabled: " + paramString);
    }

    @Override
    public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {
        Logger2.logDebug("f0", "onStatusChanged: " + paramString);
    }
}
