package jp.evvetro.android.g

import android.content.Context
import jp.evvetro.android.j.a.SdkStatus

/**
 * The older SDK's resource list refresh (written from its callers: PPScheduleReceiver's periodic
 * resource task and PPJobService's batch): has the SDK the app runs update its resources (remote
 * config, geo, beacon, notice) from its resource server, as a check-in does.
 */
class S3Manager private constructor(private val context: Context) {

    fun refresh(): String = SdkStatus.sdkContext(context).s3ResourceManager.doUpdateS3Resource()

    companion object {
        @JvmStatic
        fun get(context: Context): S3Manager = S3Manager(context.applicationContext)
    }
}
