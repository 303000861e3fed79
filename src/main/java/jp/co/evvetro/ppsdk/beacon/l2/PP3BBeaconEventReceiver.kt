/*
 * Receives beacon-related broadcasts, making sure the SDK manager exists before anything else.
 * Boot and package-replaced actions are not handled inline but enqueued as one-time
 * PP3BBeaconWorker work carrying the action string, while location-changed intents go straight to
 * the controller singleton, which then posts them to its own thread.
 */
package jp.co.evvetro.ppsdk.beacon.l2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import jp.co.evvetro.ppsdk.core.PPSDKManager

/**
 * ビーコン関連イベント受信クラス
 *
 */
class PP3BBeaconEventReceiver : BroadcastReceiver() {

    override fun onReceive(context : Context, intent : Intent) {
        try {
            intent.toString()
            // Called first so the SDK and its libraries are set up before the controller singleton
            // is used below.
            PPSDKManager.sharedManager(context)
            when (intent.action) {
                "android.intent.action.BOOT_COMPLETED",
                "android.intent.action.MY_PACKAGE_REPLACED" -> {
                    val workRequestBuilder = OneTimeWorkRequest.Builder(PP3BBeaconWorker::class.java)
                    val inputData = Data.Builder()
                        .putString("intent_key_action", intent.action)
                        .build()
                    workRequestBuilder.setInputData(inputData)
                    WorkManager.getInstance(context).enqueue(workRequestBuilder.build())
                }
                "jp.pp.beacon.location.changed" -> {
                    PP3BBeaconController.getInstance().onIntentReceive(intent)
                }
            }
        }
        catch (error : Exception) {
            // Any exception is caught so the receiver returns normally.
            error.message
        }
    }
}
