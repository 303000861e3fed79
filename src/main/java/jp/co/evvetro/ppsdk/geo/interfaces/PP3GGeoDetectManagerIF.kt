package jp.co.evvetro.ppsdk.geo.interfaces

import android.content.Intent
import android.location.Location
import android.os.HandlerThread

/**
 * Implemented by GeoDetectManager.
 */
interface PP3GGeoDetectManagerIF {
    fun setup()
    fun addLocationUpdateCallback(key: String, callback: (Location) -> Unit)
    fun updateGeo(location: Location?)
    fun detectGeo(intent: Intent)
    fun updateState(handlerThread: HandlerThread)
}
