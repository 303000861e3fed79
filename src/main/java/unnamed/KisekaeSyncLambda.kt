package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Fetches the server time and the kisekae list for [itemId], stores the first listed item
 * and then notifies [listener] on the main thread.
 *
 * @param itemId the identifier
 * @param listener the listener
 */
suspend fun Repository.syncKisekae(itemId: String, listener: TaskFunction) {
    val time = CursorUtils.fetchInfo("https://touch.transit.example/cmn/cgi-bin/datetime.cgi")
    // A null stream from either request ends the sync without calling the listener.
    val timeStream = time.stream ?: return
    val timeJson = JSONObject(AppState.readStream(timeStream))

    // E.g. host "H" and id "7" give "H/kisekae/v2/list?os=Android&id=7".
    val url = String.format(
        "%s%s%s%s", ThemeColors.apiHost(), "/kisekae/v2/list?os=Android", "&id=", itemId
    )
    val result = CursorUtils.fetchInfo(url)
    val stream = result.stream ?: return
    val jResult = JSONObject(AppState.readStream(stream))
    // Only the first array item is stored, and only when the result text contains "ok" and the
    // array is non-empty.
    if (jResult.optString("result").contains("ok")) {
        val item = jResult.optJSONArray("item")
        if (item != null && item.length() > 0) {
            RecommendParser.currentItem =
                RecommendParser.parseRecommendItem(timeJson.optString("Ymdhms"), item.optJSONObject(0))
            // Only the listener call moves to the main dispatcher.
            withContext(Dispatchers.Main) {
                listener.invoke()
            }
        }
    }
}
