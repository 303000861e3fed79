package jp.evvetro.android.tasks

import android.content.Context
import jp.evvetro.android.c.BeaconDetectionController
import jp.evvetro.android.j.LocationPolicy

/**
 * Beacon detection in the broadcast mode (written from PPScheduleReceiver's beacon alarms), done by
 * the beacon library of the SDK the app runs: startDetection registers the beacons around the
 * device afresh and scans; startIntervalDetection scans the beacons of the last known location's
 * mesh (nothing when no location is known); detectDeparture scans afresh, so that beacons no
 * longer seen leave through the library's own exit timing.
 */
object BeaconTasks {

    @JvmStatic
    fun startDetection(context: Context) {
        BeaconDetectionController.detectManager(context)?.restartUpdateBeacon()
    }

    @JvmStatic
    fun startIntervalDetection(context: Context) {
        val location = LocationPolicy.lastLocation(context) ?: return
        BeaconDetectionController.detectManager(context)?.locationChanged(location)
    }

    @JvmStatic
    fun detectDeparture(context: Context) {
        BeaconDetectionController.detectManager(context)?.restartUpdateBeacon()
    }
}
