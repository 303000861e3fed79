package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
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
suspend fun Repository.syncKisekae(itemId: String, listener: () -> Any?) {
    val time = TrafficInfoRepository.fetchInfo("https://touch.transit.example/cmn/cgi-bin/datetime.cgi")
    // A null stream from either request ends the sync without calling the listener.
    val timeStream = time.stream ?: return
    val timeJson = JSONObject(SessionState.readAllLines(timeStream))

    // E.g. host "H" and id "7" give "H/kisekae/v2/list?os=Android&id=7".
    val url = String.format(
        "%s%s%s%s", ThemeColors.getBaseUrl(), "/kisekae/v2/list?os=Android", "&id=", itemId
    )
    val result = TrafficInfoRepository.fetchInfo(url)
    val stream = result.stream ?: return
    val jResult = JSONObject(SessionState.readAllLines(stream))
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

/**
 * The launch block ThemeApiActivity starts for a dress-up id: runs [syncKisekae] on [repository].
 * The completion handed to the constructor is not used; launch supplies the continuation.
 */
class KisekaeSyncLambda(
    @JvmField val repository: Repository,
    @JvmField val itemId: String,
    @JvmField val listener: () -> Any?,
    completion: Continuation<Any?>?
) : Function2<Any?, Continuation<Unit>, Any?> {
    override fun invoke(scope: Any?, continuation: Continuation<Unit>): Any? =
        suspend { repository.syncKisekae(itemId, listener) }.startCoroutineUninterceptedOrReturn(continuation)
}
