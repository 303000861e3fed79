/*
 * Declares beacon log generation from a PPBeaconResult plus a continue flag, allowed to throw
 * JSONException; updateState defaults to doing nothing.
 */
package jp.co.evvetro.ppsdk.beacon.interfaces

import android.os.HandlerThread

import jp.co.evvetro.ppsdk.beacon.PPBeaconResult

import org.json.JSONException

/**
 * Beaconビーコンログ生成インターフェースクラス
 *
 */
interface PP3BBeaconLogGeneratorIF {
    @Throws(JSONException::class)
    fun generateBeaconLog(beaconResult: PPBeaconResult,continueFlag: Boolean)
    fun updateState(sdkThread: HandlerThread) {
    }
}
