package jp.co.evvetro.ppsdk.geo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Objects
import unnamed.GeoResultIntents

/**
 * Broadcast Receiver class for GEO Information
 *
 */
abstract class PPGEOReceiver : BroadcastReceiver() {
    /**
     * on receipt of GEO Information
     */
    override fun onReceive(context: Context, intent: Intent?) {
        Objects.toString(intent)
        intent ?: return

        // On API 33+ the result is read through a helper; a missing result is only caught inside the try below
        val geoInfo: PPGEOResult? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            GeoResultIntents.getGeoResult(intent) as PPGEOResult?
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("intent_key_geo_result") as PPGEOResult?
        }

        // A failure inside onGeoEvent, including a missing result, sets the flag to true, so only
        // an explicit false return cancels later processing.
        val isContinue = try {
            this.onGeoEvent(context, geoInfo!!)
        } catch (e: Exception) {
            e.message
            true
        }
        // getResultExtras(true) creates the bundle if needed and keeps extras already present.
        setResultExtras(getResultExtras(true).also {
            it.putBoolean("intent_key_event_continue_flag", isContinue)
        })
    }

    /**
     * This function is only called when successfully receiving GEO Information.
     *
     * @return Returns false if it wants to cancel subsequent processing, true otherwise.
     * @param context Gets a [Context]. Called by onReceive.
     * @param geoInfo Geo Trigger event information.
     */
    abstract fun onGeoEvent(context: Context, geoInfo: PPGEOResult): Boolean
}
