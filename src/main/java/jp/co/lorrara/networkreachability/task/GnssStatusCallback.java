package jp.co.lorrara.networkreachability.task;

import android.location.GnssStatus;

/**
 * Keeps the average carrier-to-noise density of the satellites used in the fix on the location task.
 */
public final class GnssStatusCallback extends GnssStatus.Callback {
    public final LocationUpdater updater;

    public GnssStatusCallback(LocationUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onSatelliteStatusChanged(GnssStatus status) {
        float sum = 0;
        int used = 0;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (status.usedInFix(i)) {
                sum += status.getCn0DbHz(i);
                used++;
            }
        }
        if (used > 0) {
            updater.task.averageSnr = sum / used;
        }
    }
}
