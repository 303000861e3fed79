package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.EditHistoryManage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection

/**
 * A station-name suggest request: [start] fetches the suggestions for the typed text (cached
 * replies are reused, see RemoteFetchLambda), [handleResult] hands the reply's groups R (rail), S
 * (spots) and B (bus) to [onData] in the order the settings choose and then runs the subclass on
 * the UI thread to show them.
 */
abstract class BaseJsonTask : Runnable {
    /** The connection in flight, so [cancel] can break it off. */
    @JvmField
    var connection: HttpURLConnection? = null

    private var job: Job? = null

    abstract fun onData(first: JSONArray?, second: JSONArray?, third: JSONArray?)

    fun start(activity: Activity, query: String, sortMode: Int, titleResId: Int, location: LocationTracker?) {
        cancel()
        job = CoroutineScope(Dispatchers.IO).launch {
            RemoteFetchLambda(query, titleResId, location, sortMode.toByte(), this@BaseJsonTask).invoke(this)
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
        connection?.disconnect()
    }

    fun handleResult(result: Any?) {
        val text = result as? String ?: return
        val json = try {
            JSONObject(text)
        } catch (e: JSONException) {
            AppHelper.logException(e)
            return
        }
        val status = json.optJSONObject("respInfo")?.optString("status")
        if (status != "OK") {
            AppHelper.logError("checkSuggestResponse status=$status")
            return
        }
        val groupR = json.optJSONArray("R")
        val groupS = json.optJSONArray("S")
        val groupB = json.optJSONArray("B")
        Handler(Looper.getMainLooper()).post {
            // The suggest list is shared; a new reply replaces it.
            EditHistoryManage.suggestItems = ArrayList<Any?>()
            val order = try {
                AppSettings.getStringPrefOrDefault(R.string.text_130cac, R.string.text_130caa).toInt()
            } catch (e: NumberFormatException) {
                -1
            }
            when (order) {
                1 -> { onData(groupR, null, null); onData(null, null, groupB); onData(null, groupS, null) }
                2 -> { onData(null, null, groupB); onData(groupR, null, null); onData(null, groupS, null) }
                3 -> { onData(null, null, groupB); onData(null, groupS, null); onData(groupR, null, null) }
                4 -> { onData(null, groupS, null); onData(groupR, null, null); onData(null, null, groupB) }
                5 -> { onData(null, groupS, null); onData(null, null, groupB); onData(groupR, null, null) }
                else -> { onData(groupR, null, null); onData(null, groupS, null); onData(null, null, groupB) }
            }
            run()
        }
    }

    companion object {
        /** Text of the last suggest reply (RemoteFetchLambda stores it); the history screens rebuild their list from it. */
        @JvmField
        var suggestResponse: String? = null

        /** Suggest replies by request key (CacheEntry6), kept for a day. */
        @JvmField
        val cache: LruCache<String, Any> = LruCache(200)

        /** Loading of the stored cache at start; lookups wait for it. */
        @JvmField
        var loadJob: Job? = null

        /** Reads and writes [cache]. */
        @JvmField
        val responseCache: PushRegistrationListener = PushRegistrationListener(0)
    }
}
