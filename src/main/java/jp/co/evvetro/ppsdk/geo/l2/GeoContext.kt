/*
 * Holds the geo module's shared components and the background thread they run on, and hands them
 * out through the context interface. The DB accessor, the state accessor and the thread are built
 * when the object is constructed, and the thread is started at once. The log generator, resource
 * manager and detect manager exist only after setupComponent runs. Callers must therefore call
 * setupComponent before any of those three getters or setupCallback, which then runs setup on the
 * detect and resource managers. Each component receives this context so it can reach its siblings
 * through the getters.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.os.HandlerThread

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDBAccessorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDetectManagerIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoLogGeneratorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoResourceManagerIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateAccessorIF
import jp.co.evvetro.ppsdk.geo.geodetect.GeoDetectManager
import jp.co.evvetro.ppsdk.geo.core.georesource.GeoResourceManager
import jp.co.evvetro.ppsdk.geo.core.geolog.GeoLogGenerator
import jp.co.evvetro.ppsdk.geo.local.db.GeoDBAccessor
import jp.co.evvetro.ppsdk.geo.state.GeoStateAccessorImpl

class GeoContext(
    private val sdkContext: PP3CSDKContextIF
) : PP3GGeoContextIF {
    /**
     * These three stay unset until setupComponent runs; reading any of them earlier through its
     * getter throws UninitializedPropertyAccessException.
     */
    private lateinit var geoResourceManager: GeoResourceManager
    private lateinit var geoLogGenerator: GeoLogGenerator
    private lateinit var geoDetectManager: GeoDetectManager
    val geoDbAccessor = GeoDBAccessor(sdkContext.applicationContext)
    private val geoStateAccessor = GeoStateAccessorImpl(sdkContext)
    /**
     * Started at construction so its looper already exists when Handlers are built on it, such as
     * the controller's.
     */
    private val geoThread: HandlerThread = HandlerThread("PPSDK3G:GeoController").apply {
        start()
    }

    override fun getGeoDBAccessor(): PP3GGeoDBAccessorIF {
        return geoDbAccessor
    }

    override fun getGeoDetectManager(): PP3GGeoDetectManagerIF {
        return geoDetectManager
    }

    override fun getGeoLogGenerator(): PP3GGeoLogGeneratorIF {
        return geoLogGenerator
    }

    override fun getGeoResourceManager(): PP3GGeoResourceManagerIF {
        return geoResourceManager
    }

    override fun getGeoStateAccessor(): PP3GGeoStateAccessorIF {
        return geoStateAccessor
    }

    override fun getGeoThread(): HandlerThread {
        return geoThread
    }

    /**
     * Needs setupComponent first, and the casts tie it to the concrete manager classes, so any
     * other implementation behind the getters would throw ClassCastException.
     */
    override fun setupCallback() {
        (getGeoDetectManager() as GeoDetectManager).setup()
        (getGeoResourceManager() as GeoResourceManager).setup()
    }

    /**
     * Builds the log generator, then the resource manager, then the detect manager; while each
     * constructor runs, the later fields are still unset, so their getters cannot be used there
     * yet.
     */
    override fun setupComponent() {
        geoLogGenerator = GeoLogGenerator(sdkContext, this)
        geoResourceManager = GeoResourceManager(sdkContext, this)
        geoDetectManager = GeoDetectManager(sdkContext, this)
    }

}
