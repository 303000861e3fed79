package jp.evvetro.android.geoarea

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationServices

/**
 * An inside-push location request of the older SDK (written from PPScheduleReceiver's calls): the
 * request's time and what it asks for; it is valid for one minute from its time (the receiver's
 * log names the rule). reset ends the waiting but keeps what was asked for, clear forgets the
 * request and removes the one-off location updates delivered to PPScheduleReceiver as
 * "jp.pp.android.inside.location.changed". Nothing in the code opens a request: the SDK the app
 * runs answers inside pushes in its geo library (GeoDetectManager.detectInsidePush).
 */
class GeoAreaRequest private constructor() {
    @Volatile
    private var requestTime = 0L

    @Volatile
    private var request: Any? = null

    val isValid: Boolean
        get() = requestTime != 0L && System.currentTimeMillis() - requestTime <= VALID_TIME

    fun reset() {
        requestTime = 0L
    }

    fun info(): Any? = request

    fun clear(context: Context) {
        requestTime = 0L
        request = null
        val intent = Intent(ACTION_INSIDE_LOCATION_CHANGED).setPackage(context.packageName)
        val updates = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        if (updates != null) {
            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(updates)
        }
    }

    /** The one request the receiver works on. */
    object Controller {
        private val current = GeoAreaRequest()

        @JvmStatic
        fun session(): GeoAreaRequest = current
    }

    companion object {
        const val ACTION_INSIDE_LOCATION_CHANGED = "jp.pp.android.inside.location.changed"
        private const val VALID_TIME = 60000L
    }
}
