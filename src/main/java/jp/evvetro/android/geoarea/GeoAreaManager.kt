package jp.evvetro.android.geoarea

import android.content.Context
import android.location.Location
import jp.co.evvetro.ppsdk.geo.geodetect.GeoDetectManager
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDetectManagerIF
import jp.evvetro.android.j.a.SdkStatus

/**
 * The older SDK's geo-area detection (written from PPScheduleReceiver's calls), done by the geo
 * library of the SDK the app runs: start updates the geo areas around the last known location (as
 * the library does after a boot), update checks the areas at a new location, stop removes the
 * library's location updates. Nothing happens while the geo library is not loaded.
 */
class GeoAreaManager private constructor(private val context: Context) {

    fun start() {
        detectManager(context)?.updateGeo(null)
    }

    fun update(location: Location?) {
        detectManager(context)?.updateGeo(location)
    }

    fun stop() {
        (detectManager(context) as? GeoDetectManager)?.removeLocationUpdates()
    }

    companion object {
        @JvmStatic
        fun get(context: Context): GeoAreaManager = GeoAreaManager(context.applicationContext)

        /**
         * The geo library's detect manager in the SDK the app runs, or null before the library is
         * loaded.
         */
        @JvmStatic
        fun detectManager(context: Context): PP3GGeoDetectManagerIF? =
            (SdkStatus.sdkContext(context).geoContext as? PP3GGeoContextIF)?.getGeoDetectManager()
    }
}
