package jp.evvetro.android.j.a

import android.content.Context

/**
 * Locations the older SDK cached for sending (written from PPScheduleReceiver's package-replaced
 * migration), in its log preferences "pp_logs_data": get gives the JSON array under
 * "detail_to_be_location_history_key" (the key the SDK's own version-up reads), getLegacy the
 * older text form ("lat_lon_hor_ac_time" records joined by "|"; its key "location_history_key" is
 * chosen here: no file names it), clear drops the JSON array once it was handed on.
 */
object LocationCache {
    private const val PREFS = "pp_logs_data"
    private const val KEY = "detail_to_be_location_history_key"
    private const val LEGACY_KEY = "location_history_key"

    @JvmStatic
    fun get(context: Context): String? = prefs(context).getString(KEY, null)

    @JvmStatic
    fun getLegacy(context: Context): String? = prefs(context).getString(LEGACY_KEY, null)

    @JvmStatic
    fun clear(context: Context) {
        prefs(context).edit().remove(KEY).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
