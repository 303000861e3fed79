package jp.evvetro.android.j.a

import android.content.Context

/**
 * The older SDK's beacon detection flag (written from PPScheduleReceiver's calls, which turn it
 * off when the locations waiting to be sent reach their limit and before a departure check):
 * kept under the older SDK's own key in its permission preferences; SdkStatus.isBeaconRunning
 * reads it.
 */
object BeaconEnabler {

    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(SdkStatus.BEACON_DETECT_PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(SdkStatus.BEACON_DETECT_KEY, enabled).apply()
    }
}
