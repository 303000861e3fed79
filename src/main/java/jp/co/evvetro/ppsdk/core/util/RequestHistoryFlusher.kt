package jp.co.evvetro.ppsdk.core.util

import jp.co.evvetro.ppsdk.core.storage.SharedPreferencesAccessor
import org.json.JSONArray

/**
 * Moves the request history kept in the preferences ("debug.request_url_history", a JSON array of
 * request bodies) into the history file, then drops the kept copy.
 */
class RequestHistoryFlusher(private val storageList: String?, private val sharePref: SharedPreferencesAccessor) {
    fun flush() {
        val list = JSONArray(storageList ?: return)
        for (i in 0 until list.length()) {
            list.optJSONObject(i)?.let { RequestHistoryStore.appendRequestHistory(it) }
        }
        sharePref.removeKey("debug.request_url_history")
    }
}
