package jp.evvetro.android.c

import android.content.Context
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconContextIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDetectManagerIF
import jp.evvetro.android.j.LocationPolicy
import jp.evvetro.android.j.a.SdkStatus

/**
 * The older SDK's beacon detection controller (written from PPScheduleReceiver's calls): hands
 * beacon detection to the beacon library of the SDK the app runs. start scans the beacons around
 * the last known location (as the library does on a location change), or registers and scans
 * afresh when no location is known; restart forgets the registered mesh and registers and scans
 * afresh. Nothing happens while the beacon library is not loaded.
 */
class BeaconDetectionController private constructor() {

    fun start(context: Context) {
        val manager = detectManager(context) ?: return
        val location = LocationPolicy.lastLocation(context)
        if (location != null) {
            manager.locationChanged(location)
        } else {
            manager.restartUpdateBeacon()
        }
    }

    fun restart(context: Context) {
        detectManager(context)?.restartUpdateBeacon()
    }

    companion object {
        private val controller = BeaconDetectionController()

        @JvmStatic
        fun instance(): BeaconDetectionController = controller

        /**
         * The beacon library's detect manager in the SDK the app runs, or null before the library
         * is loaded.
         */
        @JvmStatic
        fun detectManager(context: Context): PP3BBeaconDetectManagerIF? =
            (SdkStatus.sdkContext(context).beaconContext as? PP3BBeaconContextIF)?.getBeaconDetectManager()
    }
}
