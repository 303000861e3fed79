package jp.co.evvetro.ppsdk.geo.interfaces

import android.os.HandlerThread
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDBAccessorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDetectManagerIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoLogGeneratorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoResourceManagerIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateAccessorIF

/**
 * Implemented by GeoContext.
 */
interface PP3GGeoContextIF : jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryContextIF {
    fun getGeoDBAccessor(): PP3GGeoDBAccessorIF
    fun getGeoDetectManager(): PP3GGeoDetectManagerIF
    fun getGeoLogGenerator(): PP3GGeoLogGeneratorIF
    fun getGeoResourceManager(): PP3GGeoResourceManagerIF
    fun getGeoStateAccessor(): PP3GGeoStateAccessorIF
    fun getGeoThread(): HandlerThread
    fun setupCallback()
    fun setupComponent()
}
