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
 * Runs one of several actions chosen by kind. The three arguments are cast to the types that
 * branch expects, so a mismatched argument throws ClassCastException.
 */
class ActionCoroutine(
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
            0 -> {
                val memoActivity = first as MemoRegActivity
                val builder: AlertDialog.Builder = AlertDialog.Builder(memoActivity.activity)
                builder.setMessage(R.string.memo_reg_close_dialog)
                builder.setPositiveButton(R.string.memo_reg_close_dialog_ok, DialogClickHandler3(17, memoActivity))
                builder.setNeutralButton(
                    R.string.dialog_close,
                    DialogClickListener4(second as MemoRegBinding, memoActivity, third as MemoRegTask, 3)
                )
                builder.setOnCancelListener(CancelListener(7, memoActivity))
                builder.create()
                // The dialog is built in every case but shown only while the activity is not
                // finishing.
                if (!memoActivity.isFinishing) {
                    builder.show()
                }
            }
            1 -> {
                val worker = first as NodeSearchWorker
                val context = worker.context
                // The item labels come from second in list order; third is handed to the click
                // listener together with the worker.
                return AlertDialog.Builder(context).setTitle(context.resources.getString(R.string.error2)).setItems(
                    (second as ArrayList<String>).toTypedArray<CharSequence>(),
                    DialogActionListener3(third as JSONArray, worker, 8)
                ).setNegativeButton(context.resources.getString(R.string.departure_time_select_dialog_cancel), DismissClickListener(27)).show()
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
            else -> {
                try {
                    val fetchStatus = first as FetchStatus
                    // The alert shows only when exactly two failures were counted. target must
                    // then be a String, and any exception is only logged.
                    if (fetchStatus.pendingState == 2) {
                        TaggedAdapter.showAlert(second as Context, fetchStatus.target as String)
                    } else if (fetchStatus.scheduled) {
                        val baseAdapter = (third as RouteFareFragment).adapter
                        baseAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
            }
        }
        return Unit
    }
}
