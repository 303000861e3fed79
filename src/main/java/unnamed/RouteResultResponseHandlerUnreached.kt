// Kinds/members of RouteResultResponseHandler that no file creates or calls; they need classes no file holds. Left out of the build.
// These are the parseResult branches for request states no file sends (SAVE_TICKET, SAVE_COUPON_INDEX,
// DOWNLOAD_COUPON_DATA, SAVE_COUPON_DATA, GET_FARE), moved unchanged from RouteResultResponseHandler.parseResult.
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun RouteResultResponseHandler.parseUnrequestedResult(response: StreamResponse) {
        when (state) {
            RequestType.SAVE_TICKET -> {
                val jSTimetable = JSONObject(SessionState.readAllLines(response.stream))
                val status2 = MetadataHelper.getResponseStatus(jSTimetable)
                // On a negative status no callback is posted at all. A parse failure still posts
                // code 2, with ticketIndex null.
                if (status2 >= 0) {
                    try {
                        val holder = FavoriteHolder(1, false)
                        holder.parseResults(jSTimetable)
                        ticketIndex = holder
                    } catch (e: Exception) {
                        ticketIndex = null
                    }
                    withContext(Dispatchers.Main, HandlerCoroutine(this, null, 2))
                }
            }
            RequestType.SAVE_COUPON_INDEX -> {
                loadSearchPlan(response.stream)
                val plan = series
                // Both the status and the item count must be non-negative for success (3).
                // Anything else posts 4.
                if (plan.statusCode >= 0 && plan.itemCount >= 0) {
                    withContext(Dispatchers.Main, HandlerCoroutine(this, null, 3))
                } else {
                    withContext(Dispatchers.Main, HandlerCoroutine(this, null, 4))
                }
            }
            RequestType.DOWNLOAD_COUPON_DATA -> {
                val jSTimetable = JSONObject(SessionState.readAllLines(response.stream))
                if (MetadataHelper.getResponseStatus(jSTimetable) >= 0) {
                    storeRouteData(jSTimetable)
                    withContext(Dispatchers.Main, HandlerCoroutine(this, null, 5))
                } else {
                    withContext(Dispatchers.Main, HandlerCoroutine(this, null, 6))
                }
            }
            RequestType.SAVE_COUPON_DATA -> {
                saveCouponData(response.stream, "coupon")
            }
            RequestType.GET_FARE -> {
                val jSTimetable = JSONObject(SessionState.readAllLines(response.stream))
                val status3 = MetadataHelper.getResponseStatus(jSTimetable)
                // fareCache is replaced before the status is checked, so an error response can
                // still leave a parsed or null cache. The callback gives 7 on success and 0 on
                // failure.
                try {
                    val holder = TypedHolder(13, false)
                    holder.parseResults(jSTimetable)
                    AppState.fareCache = holder
                } catch (e: Exception) {
                    AppState.fareCache = null
                }
                if (status3 >= 0) {
                    withContext(Dispatchers.Main, HandlerCoroutine(this, null, 7))
                } else {
                    withContext(Dispatchers.Main, HandlerCoroutine(this, null, 0))
                }
            }
            else -> {}
        }
}
