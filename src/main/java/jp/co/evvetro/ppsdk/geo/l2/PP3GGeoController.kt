/*
 * Process-wide singleton that routes geo-related intents and state updates to the geo context's
 * managers. init must run first: it builds the GeoContext, creates and sets up its components,
 * publishes it on the SDK context and binds a Handler to the geo thread's looper. Before that,
 * every call here finds null fields and does nothing. Boot and package-replaced actions call
 * updateGeo(null) on the caller's thread, while location-change and detect actions are posted to
 * the geo thread, where they run in arrival order.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread

import com.google.android.gms.location.LocationResult

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.geodetect.GeoDetectManager
import jp.co.evvetro.ppsdk.geo.core.georesource.GeoResourceManager

import org.json.JSONException

class PP3GGeoController internal constructor() {
    var mSdkContext: PP3CSDKContextIF? = null
    private var mGeoContext: GeoContext? = null
    private var mGeoControllerHandler: Handler? = null

    fun init(sdkContext: PP3CSDKContextIF) {
        mSdkContext = sdkContext

        mGeoContext = GeoContext(sdkContext)
        // setupComponent must come before the two setup calls, because the getters read lateinit
        // fields that it assigns.
        mGeoContext?.setupComponent()
        (mGeoContext?.getGeoDetectManager() as GeoDetectManager?)?.setup()
        (mGeoContext?.getGeoResourceManager() as GeoResourceManager?)?.setup()
        mSdkContext?.geoContext = mGeoContext
        mGeoContext?.getGeoThread()?.let { mGeoControllerHandler = Handler(it.looper) }
    }

    @Throws(InterruptedException::class, JSONException::class)
    fun onIntentReceive(intent: Intent) {
        intent.toString()
        // Actions other than the four matched here are ignored.
        when(intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                (mGeoContext?.getGeoDetectManager() as GeoDetectManager?)?.updateGeo(null)
            }
            "jp.pp.geofence.location.changed" -> {
                // If init has not run, the handler is null and the intent is dropped; inside the
                // post, exceptions are caught so they never reach the geo thread's looper.
                mGeoControllerHandler?.post {
                    try {
                        // An intent with no location data, or with a null lastLocation, ends the
                        // posted block without calling updateGeo.
                        if (!LocationResult.hasResult(intent)) return@post
                        val result = LocationResult.extractResult(intent) ?: return@post
                        val location = result.lastLocation ?: return@post
                        location.toString()

                        (mGeoContext?.getGeoDetectManager() as GeoDetectManager?)?.updateGeo(location)
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
            "jp.pp.geofence.detect" -> {
                mGeoControllerHandler?.post {
                    try {
                        (mGeoContext?.getGeoDetectManager() as GeoDetectManager?)?.detectGeo(intent)
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
        }
    }

    /**
     * Forwards the SDK thread to the resource manager first and then to the detect manager; each
     * is skipped while the context is missing.
     */
    fun updateState(sdkThread: HandlerThread) {
        sdkThread.toString()
        mSdkContext?.debugLogGenerator?.generateDebugLog("debug", "ジオ制御 状態更新", null)
        mGeoContext?.getGeoLogGenerator()?.let { geoLog ->
            sdkThread.toString()
        }
        (mGeoContext?.getGeoResourceManager() as GeoResourceManager?)?.updateState(sdkThread)
        (mGeoContext?.getGeoDetectManager() as GeoDetectManager?)?.updateState(sdkThread)
    }

    companion object {
        @JvmField var instance: PP3GGeoController? = null
        @JvmStatic
        fun getInstance(): PP3GGeoController {
            // Creates the instance on the first call; later calls return that same object unless
            // instance is reassigned.
            if (instance == null) instance = PP3GGeoController()
            return instance!!
        }
    }
}
