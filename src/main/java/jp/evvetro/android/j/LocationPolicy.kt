package jp.evvetro.android.j

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import jp.co.evvetro.ppsdk.core.layer2.locationlog.LocationLogGenerator
import jp.co.evvetro.ppsdk.geo.geodetect.LocationPermissionUtil
import jp.evvetro.android.j.a.SdkStatus

/**
 * Location rules of the older SDK's receiver (written from PPScheduleReceiver's calls). In the
 * broadcast mode the device's location comes as fused location updates delivered to
 * PPScheduleReceiver as "jp.pp.android.location.changed": finishStartup asks for them after a boot
 * or an update (location requests do not outlive either) while geo detection runs and the
 * location may be read; stopUpdates removes them. A location is kept in the location DB of the
 * SDK the app runs. A location counts as accurate within 100 m and one minute (the receiver's log
 * names both rules; the limits are chosen here).
 */
object LocationPolicy {
    const val ACTION_LOCATION_CHANGED = "jp.pp.android.location.changed"
    private const val UPDATE_INTERVAL = 300000L
    private const val ACCURACY_LIMIT = 100f
    private const val AGE_LIMIT = 60000L

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun finishStartup(context: Context) {
        if (SdkStatus.isBroadcastMode(context) && SdkStatus.isGeoAreaRunning(context) && SdkStatus.isLocationEnabled(context)) {
            val request = LocationRequest.Builder(102, UPDATE_INTERVAL).setMinUpdateIntervalMillis(UPDATE_INTERVAL).build()
            LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, updates(context))
        }
    }

    @JvmStatic
    fun stopUpdates(context: Context) {
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(updates(context))
    }

    @JvmStatic
    fun isProviderEnabled(context: Context): Boolean = LocationPermissionUtil.isLocationServiceEnabled(context)

    /**
     * The newest location the device's providers know, or null without the location permissions.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun lastLocation(context: Context): Location? {
        if (!LocationPermissionUtil.hasLocationPermission(context)) {
            return null
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    @JvmStatic
    fun saveLocation(context: Context, location: Location) {
        (SdkStatus.sdkContext(context).locationLogGenerator as LocationLogGenerator).saveLocation("location", location)
    }

    @JvmStatic
    fun isAccurate(context: Context, location: Location): Boolean =
        location.accuracy <= ACCURACY_LIMIT && System.currentTimeMillis() - location.time <= AGE_LIMIT

    private fun updates(context: Context): PendingIntent {
        val intent = Intent(ACTION_LOCATION_CHANGED).setPackage(context.packageName)
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }
}
