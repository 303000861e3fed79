package jp.evvetro.android.d.e

import android.content.Context
import jp.co.evvetro.ppsdk.core.control.LocalStorageManager
import jp.evvetro.android.d.b.LocationPayload
import jp.evvetro.android.j.a.SdkStatus
import org.json.JSONArray

/**
 * Hands the older SDK's cached locations to the SDK the app runs (written from
 * PPScheduleReceiver's package-replaced migration): each record of the payload's JSON array is
 * read as the SDK's own version-up reads the older SDK's location history
 * (LocalStorageManager.parseLocationEntity) and stored in the SDK's location DB, from which the
 * SDK's check-ins send them.
 */
object LocationSender {

    @JvmStatic
    fun send(context: Context, payload: LocationPayload) {
        val records = JSONArray(payload.json)
        val reader = LocalStorageManager(context)
        val store = SdkStatus.sdkContext(context).locationDBAccessor
        for (i in 0 until records.length()) {
            store.registerLocation(reader.parseLocationEntity(records.getJSONObject(i)))
        }
    }
}
