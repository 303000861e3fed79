package jp.co.lorrara.networkreachability.task;

import android.location.GpsStatus;

/**
 * GPS status listener slot of LocationUpdater for devices without GnssStatus.
 */
@SuppressWarnings("deprecation")
public abstract class LegacyGpsStatusListener implements GpsStatus.Listener {
}
