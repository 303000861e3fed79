package jp.evvetro.android.j

import android.content.Context
import android.location.Location
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController
import jp.evvetro.android.c.BeaconDetectionController
import jp.evvetro.android.j.a.SdkStatus

/**
 * Passes the broadcast mode's locations on to beacon detection (written from PPScheduleReceiver's
 * calls): notifyLocation gives a new location to the beacon library of the SDK the app runs, which
 * scans the beacons of its mesh; stop, when the location provider is turned off, has the SDK bring
 * its libraries up to date, which stops the beacon library's location updates and scan while the
 * location is off.
 */
object LocationNotifier {

    @JvmStatic
    fun notifyLocation(context: Context, location: Location) {
        if (SdkStatus.isBeaconRunning(context)) {
            BeaconDetectionController.detectManager(context)?.locationChanged(location)
        }
    }

    @JvmStatic
    fun stop(context: Context) {
        SdkStatus.sdkContext(context)
        PP3CSDKController.getSdkController(context).updateSDKState(false)
    }
}
