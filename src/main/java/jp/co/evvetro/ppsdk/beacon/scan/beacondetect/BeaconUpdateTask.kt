package jp.co.evvetro.ppsdk.beacon.scan.beacondetect

import android.content.Context
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * The beacon detection's task: registers the beacons to scan for afresh.
 */
internal class BeaconUpdateTask(
    private val sdkContext: PP3CSDKContextIF,
    private val manager: BeaconDetectManager
) : PP3CBaseTask("PP3BBeaconDetectManager_BeaconUpdateTask") {
    override fun doTask(context: Context): Int {
        sdkContext.debugLogGenerator.generateDebugLog("debug", "ビーコン再登録タスク 開始", null)
        manager.restartUpdateBeacon()
        return 1
    }
}
