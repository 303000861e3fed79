// Kinds/members of ActionCoroutine that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import jp.co.draralor.nrkj.R
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import jp.co.draralor.nrkj.memo.MemoRegActivity
import org.json.JSONArray
import org.json.JSONObject
import java.text.ParseException

/**
 * Kinds 2 and 3 of ActionCoroutine, moved here unchanged.
 */
class ActionCoroutineUnreached(
    private val kind: Byte,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) {
    /**
     * Returns the shown AlertDialog for kind 1 and Unit for every other kind.
     */
    fun run(): Any {
        when (kind.toInt()) {
            2 -> {
                val json = second as JSONObject
                val routeFragment = third as ContinuationOwner
                val context = routeFragment.context

                val error = first as ApiResult

                // A nonzero status takes the error path: the title always shows a count of 0 and
                // the list is hidden.
                if (error.statusCode != 0) {
                    val errorMessage = MetadataHelper.getResponseMessages(json)
                    // A blank joined message leaves any earlier SessionState.alertText in place.
                    if (errorMessage.isNotBlank()) {
                        SessionState.alertText = MetadataHelper.getResponseMessages(json)
                    }
                    val binding2 = routeFragment.binding2
                    if (binding2 != null) {
                        val textView = binding2.messageView as TextView
                        val tv = binding2.titleView as TextView
                        tv.text = String.format(
                            "%s（%s）",
                            context.resources.getString(R.string.common_route_text),
                            context.resources.getString(R.string.common_route_text_count, 0)
                        )
                        textView.text = context.resources.getString(R.string.transport_data_info)
                        textView.visibility = View.VISIBLE
                        (binding2.listView as ListView).visibility = View.GONE
                    }
                } else {
                    val mode = routeFragment.mode
                    var resultMessage: ListAdapter? = null

                    when (mode.toInt()) {
                        0 -> {
                            // Clearing the cache here makes the status block below show
                            // transport_data_info with a count of 0.
                            RouteFragment2.cachedResult = null
                            if (routeFragment.message.isNotBlank()) {
                                Toast.makeText(context, String.format("%s%s", routeFragment.message, AppSettings.getStringRes(R.string.route_search_complete)), Toast.LENGTH_SHORT).show()
                            }
                        }
                        1, 3, 4 -> {

                            // Without a "results" array, cachedResult keeps its previous value.
                            val results = json.optJSONArray("results")
                            if (results != null) {
                                try {
                                    // The JSON is stored and the old cycle result cleared before
                                    // parseCycleResult is called.
                                    AppState.cycleJson = json
                                    SessionState.cycleResult = null
                                    RouteFragment2.cachedResult = AppState.parseCycleResult()
                                    if (RouteFragment2.cachedResult == null) {
                                        TaggedAdapter.showAlert(context, AppSettings.getStringRes(R.string.transport_data_info))
                                    } else {
                                        val binding = routeFragment.binding2
                                        if (binding != null) {
                                            (binding.listView as ListView).adapter = routeFragment.adapterLazy.value as RouteListAdapter
                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                    // Any exception clears cachedResult and shows the same alert
                                    // as an empty parse result.
                                    e.toString()
                                    RouteFragment2.cachedResult = null
                                    TaggedAdapter.showAlert(context, AppSettings.getStringRes(R.string.transport_data_info))
                                }
                            }
                        }
                        2 -> {
                            val removeAt = RouteFragment2.cachedResult
                            if (removeAt != null) {
                                val itemList = removeAt.items
                                if (itemList != null) {
                                    // routeFragment.index must be a valid position in items.
                                    itemList.removeAt(routeFragment.index)
                                }
                            }
                            val binding3 = routeFragment.binding2
                            if (binding3 != null) {
                                resultMessage = (binding3.listView as ListView).adapter
                            }
                            // Without a bound list view there is no adapter to refresh.
                            (resultMessage as RouteListAdapter?)?.notifyDataSetChanged()
                            Toast.makeText(context, R.string.route_change_message, Toast.LENGTH_SHORT).show()
                        }
                        5 -> {
                            val totalCount = json.optInt("total_count")
                            // A missing total_count reads as 0. Fewer than 3 results rebuild the
                            // URL directly, and 3 or more ask the user first.
                            if (totalCount < 3) {
                                val searchResultActivity = routeFragment.routeResultActivity
                                if (searchResultActivity != null) {
                                    searchResultActivity.buildResultUrl()
                                }
                            } else {
                                AlertDialog.Builder(context).setTitle(
                                    context.resources.getString(R.string.search_again_title)
                                ).setMessage(
                                    context.resources.getString(R.string.search_again_text)
                                ).setPositiveButton(R.string.search_again_yes, DialogClickHandler3(18, routeFragment)).setNegativeButton(
                                    context.resources.getString(R.string.departure_time_select_dialog_cancel),
                                    CancelClickListener(20)
                                ).show()
                            }
                        }
                    }

                    // A null cache or a negative status shows transport_data_info. Status 0 shows
                    // route_empty, and only a positive status shows the list.
                    val binding4 = routeFragment.binding2
                    if (binding4 != null) {
                        val textView2 = binding4.messageView as TextView
                        val listView = binding4.listView as ListView
                        val tv2 = binding4.titleView as TextView
                        // Cached items give the count, with null treated as 0. For example, 5
                        // items put a count of 5 in parentheses after the route text.
                        tv2.text = String.format("%s（%s）", context.resources.getString(R.string.common_route_text), context.resources.getString(
                            R.string.common_route_text_count, (RouteFragment2.cachedResult?.let { it.items?.size } ?: 0)
                        ))
                        if (RouteFragment2.cachedResult == null) {
                            textView2.text = context.resources.getString(R.string.transport_data_info)
                            textView2.visibility = View.VISIBLE
                            listView.visibility = View.GONE
                        } else {
                            if (RouteFragment2.cachedResult!!.status < 0) {
                                textView2.text = context.resources.getString(R.string.transport_data_info)
                                textView2.visibility = View.VISIBLE
                                listView.visibility = View.GONE
                            } else if (RouteFragment2.cachedResult!!.status == 0) {
                                textView2.text = context.resources.getString(R.string.route_empty)
                                textView2.visibility = View.VISIBLE
                                listView.visibility = View.GONE
                            } else {
                                textView2.visibility = View.GONE
                                listView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
            3 -> {
                var responseStatus = first as StringBuilder
                var connectionError = second as RouteItem
                var fetchStatus = third as FetchStatus
                var routes = connectionError.sections
                // An empty response, a nonzero status and a missing "results" array each add one
                // to pendingState.
                if (responseStatus.isBlank()) {
                    fetchStatus.pendingState++
                } else {
                    // Malformed text makes the JSONObject constructor throw JSONException, which
                    // this branch does not catch.
                    val jsonObject2 = JSONObject(responseStatus.toString())
                    if (MetadataHelper.getResponseStatus(jsonObject2) != 0) {
                        fetchStatus.target = MetadataHelper.getResponseMessages(jsonObject2)
                        fetchStatus.pendingState++
                    } else {
                        val routesArray = jsonObject2.optJSONArray("results")
                        if (routesArray != null) {
                            var idx = 0
                            val routeCount = routes.size
                            var z = false
                            // Only routes with errorShown take the next result, in order. With
                            // routes A (shown), B (not shown) and C (shown), results[0] goes to A
                            // and results[1] to C. The loop stops once the results run out.
                            for (route0idx in 0 until routeCount) {
                                val route0 = routes[route0idx]
                                if (route0.errorShown) {
                                    if (routesArray.length() <= idx) break
                                    val oldIdx = idx
                                    idx = oldIdx + 1
                                    val resultItem = routesArray.optJSONObject(oldIdx)
                                    // A null entry is skipped but still uses up its index, so
                                    // later routes do not shift.
                                    if (resultItem == null) continue

                                    // A missing delay reads as -3. Any route with a delay of 0 or
                                    // more sets hasDelay.
                                    route0.delay = resultItem.optInt("odpt_delay", -3)
                                    if (route0.delay >= 0) {
                                        z = true
                                    }
                                    route0.approachCount = resultItem.optInt("approach_count")
                                    route0.subTabIndex = resultItem.optInt("operation_status")
                                    route0.promptText = resultItem.optString("actual_destination")

                                    val departureIso = resultItem.optString("odpt_dcdate")
                                    if (departureIso != null && !departureIso.isBlank()) {
                                        try {
                                            // Every route writes the same departureTime on the
                                            // route item, so the last one parsed wins.
                                            connectionError.departureTime = AppHelper.formatIsoTime(departureIso)
                                        } catch (e: ParseException) {
                                            AppHelper.logException(e)
                                            // A parse failure stops the loop, but scheduled and
                                            // hasDelay are still set below.
                                            fetchStatus.pendingState++
                                            break
                                        }
                                    }

                                    // Labels and per-step times are cleared first so values from
                                    // an earlier fetch never remain.
                                    route0.labelPrefix = ""
                                    route0.zeroLabel = ""

                                    for (step in route0.stepList) {
                                        step.actualArrival = ""
                                        step.actualDeparture = ""
                                    }

                                    val timesArray = resultItem.optJSONArray("times")
                                    if (timesArray != null) {
                                        for (timeIndex in 0 until timesArray.length()) {
                                            val timeItem = timesArray.optJSONObject(timeIndex)
                                            if (timeItem != null) {
                                                val stationName = timeItem.optString("eki")
                                                val arrivalObj = timeItem.optJSONObject("artime")
                                                // An entry counts only when it has both an arrival
                                                // and a departure object. The origin takes the
                                                // departure time, the destination the arrival time,
                                                // and matching intermediate steps take both.
                                                if (arrivalObj != null) {
                                                    val departObj = timeItem.optJSONObject("sttime")
                                                    if (departObj != null) {
                                                        if (stationName == route0.fromName) {
                                                            route0.labelPrefix = departObj.optString("actual_time")
                                                        } else if (stationName == route0.toName) {
                                                            route0.zeroLabel = arrivalObj.optString("actual_time")
                                                        } else {
                                                            for (step in route0.stepList) {
                                                                if (step.stationName == stationName) {
                                                                    step.actualArrival = arrivalObj.optString("actual_time")
                                                                    step.actualDeparture = departObj.optString("actual_time")
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    continue
                                }
                            }

                            fetchStatus.scheduled = true
                            connectionError.hasDelay = z
                            return Unit
                        }
                        else {
                            fetchStatus.pendingState++
                        }
                    }
                }
            }
        }
        return Unit
    }
}
