package jp.co.evvetro.ppsdk.core.layer2.locationlog

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.HandlerThread
import com.google.android.gms.location.LocationResult
import jp.co.evvetro.ppsdk.core.control.SdkContext
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState

/**
 * LocationLogGenerator: stores each location of a location-changed broadcast (fused result or
 * LocationManager extra) in the location DB while the SDK works.
 */
class LocationLogGenerator(private val core: SdkContext) : PP3CLocationLogGeneratorIF {
    var ready = false

    override fun updateLocation(intent: Intent) {
        if (!ready) return
        val locations = LocationResult.extractResult(intent)?.locations
            ?: listOfNotNull(intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED, Location::class.java))
        for (location in locations) {
            saveLocation("location", location)
        }
    }

    /**
     * Stores one location in the location DB under the given source.
     */
    fun saveLocation(source: String, location: Location) {
        core.locationDBAccessor.registerLocation(PP3CLocationDBEntity().apply {
                this.source = source
                locationTime = location.time
                lat = location.latitude
                lon = location.longitude
                alt = location.altitude
                spd = location.speed
                horAc = location.accuracy
                course = location.bearing
                mock = location.isMock
            })
    }

    override fun updateState(sdkThread: HandlerThread) {
        ready = core.ppsdkStateAccessor.getPPSdkState() == PP3CPPSdkState.WORK
    }
}
