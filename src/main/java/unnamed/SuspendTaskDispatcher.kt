/*
 * A coroutine suspend block whose body is chosen by taskIndex. Index 2 updates a search fragment's
 * label and header from the current alert info. Index 3 copies the route history rows, in reverse
 * order, back into the same content URI. Index 6 runs a stored TaskFunction. create builds a fresh
 * instance with the same state and index, and invoke runs that instance's invokeSuspend. Any other
 * index runs no block and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import android.app.AlertDialog
import android.content.ContentValues
import android.os.Trace
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import org.json.JSONObject
import java.util.Collections
import java.util.Random
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block shared by several callers; [taskIndex] selects which block runs on [taskState].
 */
class SuspendTaskDispatcher(
    @JvmField val taskState: Any?,
    completion: Continuation<Any?>?,
    @JvmField val taskIndex: Byte,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Takes the same arguments in a different order and passes them to the primary constructor
     * unchanged.
     */
    constructor(completion: Continuation<Any?>?, taskState: Any?, taskIndex: Byte) :
            this(taskState, completion, taskIndex)

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val state = taskState
        val continuation = completion as Continuation<Any?>
        // Each branch casts the state to the type its block needs, so a mismatched state throws
        // ClassCastException here. Any unknown index is rebuilt as 8, which has no branch in
        // invokeSuspend.
        return when (taskIndex) {
            2.toByte() -> SuspendTaskDispatcher(state as NodeSearchWorker, continuation, 2)
            3.toByte() -> SuspendTaskDispatcher(state as CursorListFragment, continuation, 3)
            6.toByte() -> SuspendTaskDispatcher(state as TaskFunction, continuation, 6)
            else -> SuspendTaskDispatcher(state, continuation, 8)
        }
    }

    /**
     * p1 must be a CoroutineScope and p2 a Continuation, or a ClassCastException is thrown before any
     * block runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        // Each call runs on a new instance from create, then starts it with a successful Unit
        // result.
        return (create(scope, continuation) as SuspendTaskDispatcher).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown here, so no block runs.
        result.getOrThrow()
        when (taskIndex) {
            2.toByte() -> {
                // Without a fragment the block returns null rather than Unit.
                val fragment = (taskState as NodeSearchWorker).fragment ?: return null
                val spotUsageResponse = SessionState.getAlertInfo()
                // With resultCount 3 and 5 items, addedLine is 5, because the item list size is
                // used rather than the count. Any non-positive count gives 0.
                val addedLine = if (spotUsageResponse != null) {
                    val total = spotUsageResponse.resultCount
                    val binding = fragment.binding
                    if (total > 0) {
                        (binding.labelText as TextView).visibility = 8
                        spotUsageResponse.items.size
                    } else {
                        (binding.labelText as TextView).visibility = View.VISIBLE
                        (fragment.binding.labelText as TextView).text = when (spotUsageResponse.resultCount) {
                            // A count of 0 picks one message. -1 and every other non-positive
                            // count share the other message.
                            0 -> fragment.requireContext().resources.getString(R.string.text_13095e)
                            -1 -> fragment.requireContext().resources.getString(R.string.text_130183)
                            else -> fragment.requireContext().resources.getString(R.string.text_130183)
                        }
                        0
                    }
                } else {
                    0
                }
                val countBinding = fragment.binding
                val sameDrivesRes = AppSettings.getStringRes(R.string.text_130c80)
                // The header is rebuilt on every run, including the empty and null cases, where
                // addedLine is 0.
                val spannable = MetadataHelper.buildStationDescription(addedLine, sameDrivesRes, false)
                (countBinding.headerText as TextView).text = spannable
            }
            3.toByte() -> {
                // The array is sized from the adapter before the query. Slots for rows that lack
                // any of the six columns stay null.
                val length = HistoryAdapter.items.size
                val contentValues = arrayOfNulls<ContentValues>(length)
                val cursorListFragment = taskState as CursorListFragment
                val cp = cursorListFragment.resolver
                // The !! throws NullPointerException when the resolver or the cursor is null. This
                // happens before the try, so there is no cursor to close.
                val historyCursor = cp?.query(RouteHistoryContract.CONTENT_URI, null, null, null, null)!!
                try {
                for (i in 0 until length) {
                    // Each adapter item's stored position selects the cursor row that is copied
                    // for it.
                    historyCursor.moveToPosition((HistoryAdapter.items[i] as HistoryItem).position)
                    val columnRouteHistory = historyCursor.getColumnIndex("route_history")
                    val columnPreferences = historyCursor.getColumnIndex("preferences")
                    val columnSeishun18Mode = historyCursor.getColumnIndex("seishun18_mode")
                    val columnZipanguMode = historyCursor.getColumnIndex("zipangu_mode")
                    val columnAppVersion = historyCursor.getColumnIndex("appversion")
                    val columnCgiVersion = historyCursor.getColumnIndex("cgiversion")
                    // A row is copied only when all six columns are present.
                    if (columnRouteHistory != -1 && columnPreferences != -1 && columnSeishun18Mode != -1 &&
                            columnZipanguMode != -1 && columnAppVersion != -1 && columnCgiVersion != -1) {
                        val routeHistoryJson = historyCursor.getString(columnRouteHistory)
                        val seishun18 = historyCursor.getString(columnSeishun18Mode).toBoolean()
                        val zipangu = MetadataHelper.nullToEmpty(historyCursor.getString(columnZipanguMode))
                        val appVersion = historyCursor.getString(columnAppVersion)
                        val cgiVersion = historyCursor.getString(columnCgiVersion)
                        val searchResponse = RouteSearchResponse()
                        // JSONObject throws JSONException on malformed text. That ends the loop
                        // before any insert, and the finally block still closes the cursor.
                        searchResponse.parseResponse(JSONObject(routeHistoryJson), -1, true)
                        val values = ContentValues().apply {
                            put("route_history", routeHistoryJson)
                            put("preferences", historyCursor.getString(columnPreferences))
                            put("seishun18_mode", seishun18.toString())
                            put("zipangu_mode", zipangu)
                            put("appversion", appVersion)
                            put("cgiversion", cgiVersion)
                        }
                        // Rows are written back in reverse order
                        contentValues[length - 1 - i] = values
                    }
                }
                val cp2 = cursorListFragment.resolver
                // The insert is skipped if the resolver is now null. Otherwise the whole array,
                // including any null slots, is sent in one call.
                cp2?.bulkInsert(RouteHistoryContract.CONTENT_URI, contentValues)
                } finally {
                    // The cursor is closed whether the loop or the insert succeeds or throws.
                    historyCursor.close()
                }
            }
            6.toByte() -> {
                val function0 = taskState as TaskFunction
                // The function runs inline on the coroutine's current thread, and its result is
                // discarded.
                function0.invoke()
            }
        }
        // Every path except the early null return in index 2 ends here with Unit.
        return Unit
    }
}
