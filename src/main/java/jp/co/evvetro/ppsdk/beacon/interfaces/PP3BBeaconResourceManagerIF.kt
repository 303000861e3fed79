/*
 * Declares beacon resource management, where completion callbacks are registered under a string
 * ID; setup and updateState default to doing nothing, and the companion holds the ID for the
 * beacon update callback.
 */
package jp.co.evvetro.ppsdk.beacon.interfaces

import android.os.HandlerThread

/**
 * Beaconビーコンリソース管理インターフェースクラス
 *
 */
interface PP3BBeaconResourceManagerIF {
    fun addBeaconResourceCompleteCallback(callBackId: String, beaconResourceCompleteCallback: () -> Unit)
    fun setup(){
    }
    fun updateState(sdkThread: HandlerThread) {
    }

    companion object {
        // ビーコン更新コールバックコールバックID
        const val COMPLETE_CALLBACK_UPDATE_BEACON = "PP3BBeaconDetectManager_UpdateBeaconCallback"
    }
}
