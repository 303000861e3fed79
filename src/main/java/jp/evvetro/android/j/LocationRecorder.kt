package jp.evvetro.android.j

import android.content.Context
import jp.evvetro.android.j.a.SdkStatus

/**
 * How many locations wait in the location DB of the SDK the app runs (written from
 * PPScheduleReceiver's calls): refresh counts them, savedCount gives the last count (0 before the
 * first refresh in this process).
 */
object LocationRecorder {
    @Volatile
    private var saved = 0

    @JvmStatic
    fun savedCount(): Int = saved

    @JvmStatic
    fun refresh(context: Context) {
        saved = SdkStatus.sdkContext(context).locationDBAccessor.countLocationData() ?: 0
    }
}
