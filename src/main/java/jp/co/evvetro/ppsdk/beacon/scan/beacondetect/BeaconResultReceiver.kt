package jp.co.evvetro.ppsdk.beacon.scan.beacondetect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.CountDownLatch
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * Collects the app's answer (result extras) to the beacon event broadcast and releases the waiter.
 */
class BeaconResultReceiver(private val sdkContext: PP3CSDKContextIF) : BroadcastReceiver() {
    val latch = CountDownLatch(1)
    var bundle: Bundle? = null

    override fun onReceive(context: Context, intent: Intent) {
        sdkContext.debugLogGenerator.generateDebugLog("debug", "ビーコンイベントコールバック(アプリ→ビーコンLib)", null)
        bundle = getResultExtras(false)
        latch.countDown()
    }
}
