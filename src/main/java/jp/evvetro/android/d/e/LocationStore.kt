package jp.evvetro.android.d.e

import android.content.Context
import jp.evvetro.android.j.a.SdkStatus

/**
 * The locations stored for sending (written from PPScheduleReceiver's calls): the location DB of
 * the SDK the app runs.
 */
object LocationStore {

    @JvmStatic
    fun count(context: Context): Int = SdkStatus.sdkContext(context).locationDBAccessor.countLocationData() ?: 0
}
