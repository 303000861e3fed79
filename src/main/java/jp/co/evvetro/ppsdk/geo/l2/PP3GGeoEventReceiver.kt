/*
 * Broadcast receiver for geo events that splits the work by action. Boot and package-replaced
 * broadcasts become a one-time WorkManager request that carries only the action, so the controller
 * call happens later in PP3GGeoWorker. The two geofence actions go straight to the controller,
 * which posts their work to the geo thread. Any exception is logged and not rethrown.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Data

import jp.co.evvetro.ppsdk.core.PPSDKManager

class PP3GGeoEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            intent.toString()
            // Runs before sharedManager, so it logs nothing whenever the controller has no SDK
            // context yet.
            PP3GGeoController.getInstance().mSdkContext?.debugLogGenerator?.generateDebugLog("debug", "ジオイベント受信 [intent:$intent]", null)
            PPSDKManager.sharedManager(context)

            when(intent.action) {
                Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_MY_PACKAGE_REPLACED -> {
                    OneTimeWorkRequest.Builder(PP3GGeoWorker::class.java)
                        .setInputData(
                            Data.Builder().putString("intent_key_action", intent.action).build()
                        )
                        .build()
                        .also {
                            WorkManager.getInstance(context).enqueue(it)
                        }
                }
                "jp.pp.geofence.location.changed",
                "jp.pp.geofence.detect" -> {
                    PP3GGeoController.getInstance().onIntentReceive(intent)
                }
            }
        } catch (e: Exception) {
            Log.e("PP3GGeoEventReceiver", "Failed to handle geo event [intent:$intent]", e)
        }
    }
}
