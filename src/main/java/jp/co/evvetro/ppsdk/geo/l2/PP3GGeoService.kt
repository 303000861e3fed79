/*
 * Handles intents queued to this JobIntentService on a background thread by making sure the SDK
 * manager exists, then passing each intent to the shared geo controller, with debug log entries
 * before and after.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.content.Intent
import androidx.core.app.JobIntentService
import jp.co.evvetro.ppsdk.core.PPSDKManager

/**
 * バックグランドからのコールバック処理を行うJobIntentServiceクラス
 * JobIDは必須
 */
class PP3GGeoService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        try {
            // The returned manager is discarded; the call is made only for its effect before the
            // controller is used.
            PPSDKManager.sharedManager(applicationContext)
            PP3GGeoController.getInstance().mSdkContext?.debugLogGenerator?.generateDebugLog(
                "debug",
                "ジオサービス処理 開始 [intent:${intent}]",
                null
            )
            PP3GGeoController.getInstance().onIntentReceive(intent)
            PP3GGeoController.getInstance().mSdkContext?.debugLogGenerator?.generateDebugLog(
                "debug",
                "ジオサービス処理 終了 [intent:${intent}]",
                null
            )
        } catch (e: Exception) {
            // Exceptions are stored rather than thrown, so the work item ends normally; with no
            // SDK context nothing is recorded.
            PP3GGeoController.getInstance().mSdkContext?.debugLogGenerator?.storeErrorLog(e)
        }
    }

    companion object {
        private const val JOB_ID: Int = 2001
    }
}
