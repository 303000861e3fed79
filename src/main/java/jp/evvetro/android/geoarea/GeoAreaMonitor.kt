package jp.evvetro.android.geoarea

import android.content.Context
import jp.co.evvetro.ppsdk.geo.geodetect.GeoDetectManager

/**
 * The geofences that watch the geo areas (written from PPScheduleReceiver's call): stop removes
 * every geofence the geo library of the SDK the app runs has registered, when the location
 * provider is turned off.
 */
class GeoAreaMonitor private constructor(private val context: Context) {

    fun stop() {
        (GeoAreaManager.detectManager(context) as? GeoDetectManager)?.removeAllGeofences()
    }

    companion object {
        @JvmStatic
        fun get(context: Context): GeoAreaMonitor = GeoAreaMonitor(context.applicationContext)
    }
}
