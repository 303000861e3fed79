/*
 * Background task that runs ResourceUpdater.updateS3Resources only when ResourceManager is enabled
 * and the app-auth interval has passed, returning 0 for a "0" response code and 1 otherwise.
 */
package jp.co.evvetro.ppsdk.core.control.s3resourcemanager

import android.content.Context
import java.util.Date
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.control.SdkContext

class UpdateS3ResourceTask(val sdkContext: SdkContext) : PP3CBaseTask("PP3CS3ResourceManager_UpdateS3ResourceTask") {

    override fun doTask(context: Context): Int {
        if (!ResourceManager.isEnabled) {
            return 1
        }
        val now = Date().time
        val appAuthLastTime = sdkContext.sharePreferenceAccessor.getLong("app_auth_last_time")
        if (appAuthLastTime != 0L && now > appAuthLastTime) {
            /* 前回のアプリ認証から更新間隔(秒)が経過していなければ更新しない */
            val interval = sdkContext.remoteConfigAccessor.getValue("app_auth_api_update_interval", Int::class.java, 10800)
            // The interval is in seconds, with a default of 10800 (10,800,000 ms); a zero or
            // future last time skips this check.
            if (interval != null && appAuthLastTime + interval * 1000L > now) {
                return 1
            }
        }
        val result = ResourceUpdater.updateS3Resources(sdkContext, now)
        return if ("0" == result) 0 else 1
    }
}
