package jp.co.evvetro.ppsdk.geo.interfaces

import android.os.HandlerThread

/**
 * Implemented by GeoResourceManager.
 */
interface PP3GGeoResourceManagerIF {
    fun addGeoResourceCompleteCallback(key: String, complete: () -> Unit)
    fun setup()
    fun updateState(thread: HandlerThread)
}
