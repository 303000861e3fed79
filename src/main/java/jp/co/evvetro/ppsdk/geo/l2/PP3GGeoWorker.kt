/*
 * Background job queued by PP3GGeoEventReceiver for boot and package-replaced events. It rebuilds
 * a bare Intent from the stored action, with no extras, and passes it to the controller on the
 * worker thread; for these actions the controller runs updateGeo(null).
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.content.Context
import android.content.Intent

import androidx.work.Worker
import androidx.work.WorkerParameters

import jp.co.evvetro.ppsdk.core.PPSDKManager

class PP3GGeoWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        try {
            val intent = Intent(inputData.getString("intent_key_action"))
            intent.toString()
            Thread.currentThread().toString()
            PPSDKManager.sharedManager(applicationContext)

            PP3GGeoController.getInstance().mSdkContext?.debugLogGenerator?.generateDebugLog("debug", "ジオWorker処理 開始 [intent:$intent]", null)
            PP3GGeoController.getInstance().onIntentReceive(intent)
            PP3GGeoController.getInstance().mSdkContext?.debugLogGenerator?.generateDebugLog("debug", "ジオWorker処理 終了 [intent:$intent]", null)
        } catch (e: Exception) {
            e.message
            PP3GGeoController.getInstance().mSdkContext?.debugLogGenerator?.storeErrorLog(e)
        }

        // Success is returned even after an exception, so WorkManager never retries; the error
        // goes only to storeErrorLog.
        return Result.success()
    }
}
