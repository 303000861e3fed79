/*
 * Declares beacon detection: setup, restarting beacon updates, location callbacks keyed by an ID,
 * and location delivery; updateState defaults to doing nothing.
 */
package jp.co.evvetro.ppsdk.beacon.interfaces

import android.location.Location
import android.os.HandlerThread

/**
 * Beaconビーコン検知インターフェースクラス
 *
 */
interface PP3BBeaconDetectManagerIF {
    fun setup()
    fun restartUpdateBeacon()
    fun addLocationUpdateCallback(callBackId: String, locationUpdateCallback: (Location) -> Boolean?)
    fun locationChanged(location: Location)
    fun updateState(sdkThread: HandlerThread) {
    }
}
