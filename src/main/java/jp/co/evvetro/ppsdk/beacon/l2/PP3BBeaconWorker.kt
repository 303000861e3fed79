/*
 * Runs as a WorkManager job that rebuilds an Intent from its input data and hands it to the
 * PP3BBeaconController singleton. The action is read from the "intent_key_action" input key.
 * PPSDKManager.sharedManager is called before the controller is used, and debug logs mark the
 * start and end of the delivery.
 */
package jp.co.evvetro.ppsdk.beacon.l2

import android.content.Context
import android.content.Intent

import androidx.work.Worker
import androidx.work.WorkerParameters

import jp.co.evvetro.ppsdk.core.PPSDKManager

/***
 * ビーコンWorker
 *
 * Workerを通してビーコン機能へのインテントの配送を行う
 */
class PP3BBeaconWorker(mContext: Context, params: WorkerParameters) :
    Worker(mContext, params) {

    override fun doWork(): Result {
        try {

            // パラメータのアクションからインテントを生成する
            val inputData = inputData
            // If the key is absent, getString returns null and the Intent is built with a null
            // action.
            val action = inputData.getString("intent_key_action")
            val intent = Intent(action)

            // SDKManagerを取得(初期化)する
            PPSDKManager.sharedManager(this.applicationContext)

            // 処理開始のログを生成する
            PP3BBeaconController.getInstance().mSdkContext?.debugLogGenerator?.generateDebugLog(
                "debug",
                "ビーコンWorker処理 開始 [intent:${intent}]", null
            )

            // インテント送信
            PP3BBeaconController.getInstance().onIntentReceive(intent)

            // 処理終了のログを生成する
            PP3BBeaconController.getInstance().mSdkContext?.debugLogGenerator?.generateDebugLog(
                "debug",
                "ビーコンWorker処理 終了 [intent:${intent}]", null
            )

        } catch (e: Exception) {

            // 例外の場合エラーログに記録
            PP3BBeaconController.getInstance().mSdkContext?.debugLogGenerator?.storeErrorLog(
                e
            )
        }

        // Success is returned even after an exception, which is only stored in the error log, so
        // WorkManager never retries a failed delivery.
        return Result.success()
    }
}
