/*
 * Runs a search request on a background coroutine and, when the response comes back, stores it in
 * a file chosen by the numeric mode, then shows a toast or opens an address-selection screen on
 * the main thread. startSearch records the callback and mode before starting requestInfo, and
 * parseResult later branches on that stored mode, so a second startSearch before the first
 * response arrives changes how that response is handled.
 */
package unnamed

import androidx.activity.result.ActivityResultLauncher
import android.content.Context
import android.content.Intent
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import jp.co.draralor.nrkj.common.InputAddressSelectionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class StationSearchClient(val context: Context) : TrafficInfoRepository() {

    /**
     * Used only by mode 59 to start the address selection screen.
     */
    @JvmField
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Stored as a byte, so 300 becomes 44 and matches no branch.
     */
    var mode: Byte = 0
    var onComplete: (() -> Any?)? = null
    /**
     * This field and the next three only feed intent extras in mode 59, and a blank officeCode
     * adds no OFFICE_CODE extra.
     */
    var prefectureName: String = ""
    @JvmField
    var officeCode: String = ""
    var officeMode: Boolean = false
    var myHomeMode: Boolean = false

    /**
     * The callback and mode are stored before launch, so parseResult, running later in the
     * launched coroutine, sees this call's values.
     */
    fun startSearch(query: String, mode: Int, onComplete: () -> Any?) {
        this.onComplete = onComplete
        this.mode = mode.toByte()
        CoroutineScope(Dispatchers.Default).launch { requestInfo(context, query) }
    }

    override fun createFallbackRequest(request: MemoListLoader) {
        // Sem ação.
    }

    /**
     * Parse dos resultados obtidos conforme o modo.
     */
    override suspend fun parseResult(response: StreamResponse) {
        // Modes other than 52, 55, 56, 57, 58 and 59 fall through, and nothing is stored or shown.
        when (mode.toInt()) {
            52 -> {
                val result = SessionState.readAllLines(response.stream)
                // Parsing comes before the write, so text that is not a JSON object makes
                // JSONObject throw and nothing is stored.
                val obj = JSONObject(result)
                showMessage(obj)

                // Re-encoding the text already read as UTF-8 lets the stored file hold exactly
                // what was parsed.
                SessionState.writeFileInStorage(
                    BufferedInputStream(ByteArrayInputStream(result.toByteArray(Charsets.UTF_8))),
                    "InputNearestStation"
                )
                withContext(Dispatchers.Main) { ShowToastLambda(this@StationSearchClient, mode).invoke(this) }
            }
            55 -> {
                val result = SessionState.readAllLines(response.stream)
                val obj = JSONObject(result)
                showMessage(obj)

                SessionState.writeFileInStorage(
                    BufferedInputStream(ByteArrayInputStream(result.toByteArray(Charsets.UTF_8))),
                    "InputNearestStation"
                )
                withContext(Dispatchers.Main) { ShowToastLambda(this@StationSearchClient, mode).invoke(this) }
            }
            56 -> {
                val result = SessionState.readAllLines(response.stream)
                val obj = JSONObject(result)
                showMessage(obj)

                // Mode 56 saves under InputAddressList instead of InputNearestStation; otherwise
                // it matches modes 52 and 55.
                SessionState.writeFileInStorage(
                    BufferedInputStream(ByteArrayInputStream(result.toByteArray(Charsets.UTF_8))),
                    "InputAddressList"
                )
                withContext(Dispatchers.Main) { ShowToastLambda(this@StationSearchClient, mode).invoke(this) }
            }
            57 -> {
                // The raw stream is stored with no parsing or warning check, and a null stream
                // throws NullPointerException here.
                SessionState.writeFileInStorage(response.stream!!, "InputAddressAddress")
                withContext(Dispatchers.Main) { ShowToastLambda(this@StationSearchClient, mode).invoke(this) }
            }
            58 -> {
                val stream = response.stream
                if (stream != null) {
                    SessionState.writeFileInStorage(stream, "InputSpotList")
                    // When onComplete is set, it runs and this returns. A null stream or a
                    // missing callback falls through to the warning toast (ShowToastLambda kind 4).
                    if (withContext(Dispatchers.Main) { ShowToastLambda(this@StationSearchClient, mode).invoke(this) } != null) return
                }
                withContext(Dispatchers.Main) { ShowToastLambda(this@StationSearchClient, 4).invoke(this) }
            }
            59 -> {
                val result = SessionState.readAllLines(response.stream)
                val obj = JSONObject(result)
                showMessage(obj)

                // Mode 59 stores the list before checking its contents, so the file is written
                // even when no selection screen opens.
                SessionState.writeFileInStorage(
                    BufferedInputStream(ByteArrayInputStream(result.toByteArray(Charsets.UTF_8))),
                    "InputAddressList"
                )

                val spots = SpotMode.MULTI_SPOT

                var cities = obj.optJSONArray("cities")
                val addrSearch = obj.optJSONArray("addrsearch")
                // Pode não ter nem cities nem addrsearch
                if (cities == null && addrSearch == null) return

                // Extras are added only when set, so the receiving activity sees MODE_MY_HOME or
                // MODE_MY_OFFICE only as true, never as false.
                val intent =
                    Intent(context, InputAddressSelectionActivity::class.java).apply {
                        putExtra("prefectures_name", prefectureName)
                        if (myHomeMode) {
                            putExtra("MODE_MY_HOME", true)
                        }
                        if (officeMode) {
                            putExtra("MODE_MY_OFFICE", true)
                        }
                        if (!(officeCode.isBlank())) {
                            putExtra("OFFICE_CODE", officeCode)
                        }
                    }

                // Nothing is launched when no resultLauncher is set.
                withContext(Dispatchers.Main) { resultLauncher?.launch(intent) }
            }
        }
    }

    /**
     * Only a negative status produces a toast, and only when the message text is not blank; a
     * status of 0 or more shows nothing.
     */
    suspend fun showMessage(obj: JSONObject) {
        val status = MetadataHelper.getResponseStatus(obj)
        if (status < 0) {
            val warning: String = MetadataHelper.getResponseMessages(obj)
            if (!(warning.isBlank())) {
                withContext(Dispatchers.Main) {
                    AppState.scheduleToast(context, warning)
                }
            }
        }
    }

    companion object {
        /**
         * With a status of 0 or more, returns the length of the first array present in the key
         * order below; otherwise, or when no array is present, returns the status. For example,
         * status 0 with three spotsearch items and five cities gives 3.
         */
        fun countSpots(obj: JSONObject): Int {
            val status = MetadataHelper.getResponseStatus(obj)
            if (status >= 0) {
                val type = SpotMode.MULTI_SPOT

                var data = obj.optJSONArray("spotsearch-nkubun")
                if (data != null) return data.length()
                data = obj.optJSONArray("spotsearch")
                if (data != null) return data.length()
                data = obj.optJSONArray("phonesearch")
                if (data != null) return data.length()
                data = obj.optJSONArray("spotgenres")
                if (data != null) return data.length()
                data = obj.optJSONArray("aroundsearch")
                if (data != null) return data.length()
                data = obj.optJSONArray("addrsearch")
                if (data != null) return data.length()
                data = obj.optJSONArray("blocks")
                if (data != null) return data.length()
                data = obj.optJSONArray("prefectures")
                if (data != null) return data.length()
                data = obj.optJSONArray("cities")
                if (data != null) return data.length()
            }
            return status
        }
    }
}
