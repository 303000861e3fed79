package jp.evvetro.android.j

import android.content.Context
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController
import jp.evvetro.android.j.a.SdkStatus

/**
 * After the app was updated, has the SDK the app runs bring its state and libraries up to date,
 * as its controller does on a package replace (written from PPScheduleReceiver's call).
 */
object ServiceUpdater {

    @JvmStatic
    fun update(context: Context) {
        SdkStatus.sdkContext(context)
        PP3CSDKController.getSdkController(context).updateSDKState(false)
    }
}
