package unnamed

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import jp.co.draralor.nrkj.routesearch.plussearch.LineSearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream

/**
 * Turns the response of a request into an action, and the action depends on the request type
 * stored in state. SEAT responses fill the shared MediaUtils door lists and notify
 * lineSearchActivity. Every other handled type needs resultActivity and hands a short text or URL
 * to it: mail or copy, calendar, LINE message or a plain-text share.
 */
class RouteResultResponseHandler(
    val context: Context,
    val resultActivity: RouteSearchResultActivity?,
) : TrafficInfoRepository() {

    /**
     * This is read only inside parseResult, so it must already hold the type of the request whose
     * response is being parsed. NONE matches no branch, and its response is ignored.
     */
    var state = RequestType.NONE
    /**
     * This is used only by the SEAT branch, which calls handleResult(null) on it on the main
     * thread. If it is null, the door lists are still filled but nobody is notified.
     */
    @JvmField
    var lineSearchActivity: LineSearchActivity? = null

    // Creates a handler without a result activity
    constructor(activity: BaseTabActivity) : this(activity, null)

    companion object {
        /**
         * Read a single response string from the response stream.
         * Returns empty string if stream is null or the first line contains "err".
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readResponse(response: StreamResponse): String {
            // A single read of at most 1024 bytes is made, so only the start of a longer body is
            // seen. With no stream the result stays the empty string.
            val stream: InputStream? = response.stream
            var result = ""
            if (stream != null) {
                val buffer = ByteArray(1024)
                // This is -1 at end of stream, and maxOf turns that into 0, which decodes to an
                // empty first line.
                val count = stream.read(buffer)
                // Decode the buffer as UTF-8 and keep only the first line
                val firstLine = String(buffer, 0, maxOf(count, 0), Charsets.UTF_8).split("\n".toRegex()).toTypedArray()[0]
                if (!firstLine.contains("err")) {
                    result = firstLine
                }
            }
            return result
        }
    }

    fun setStateAndRequest(state: RequestType, request: String) {
        // The state is stored before the task is launched, so the response parsed later goes to
        // the branch for this request.
        this.state = state
        CoroutineLauncher.launch(CoroutineScope(Dispatchers.Default), null, null, SuspendTask(this, request, null, 24), 3)
    }

    override suspend fun parseResult(response: StreamResponse) {
        // This is null when the BaseTabActivity constructor was used, and then every branch except
        // SEAT does nothing.
        val activity = resultActivity
        // This is the URL that goes into shared text when the response gives an empty string.
        val defaultUrl = "https://appli.example/norikae/index.html"
        val streamString: String
        // NONE, and any other type without its own branch, reaches the empty else and leaves the
        // response unread.
        when (state) {
            RequestType.SEAT -> {
                // The whole body is parsed as JSON here, unlike the other branches, which read
                // only the first line through readResponse.
                val jSTimetable = JSONObject(SessionState.readAllLines(response.stream))
                val status = MetadataHelper.getResponseStatus(jSTimetable)
                // The shared door state is reset before anything is parsed. A non-zero status,
                // missing pn or kn, or no matching result therefore leaves mode 0 and five empty
                // lists.
                MediaUtils.mode = 0
                MediaUtils.pendingItemsA = ArrayList()
                MediaUtils.pendingItemsA!!.clear()
                MediaUtils.pendingItemsB = ArrayList()
                MediaUtils.pendingItemsB!!.clear()
                MediaUtils.pendingItemsC = ArrayList()
                MediaUtils.pendingItemsC!!.clear()
                MediaUtils.pendingItemsD = ArrayList()
                MediaUtils.pendingItemsD!!.clear()
                MediaUtils.pendingItemsE = ArrayList()
                MediaUtils.pendingItemsE!!.clear()
                if (status == 0) {
                    val obj2 = jSTimetable.optJSONObject("response_info")
                    // The request URL is split on "&" so that its pn and kn parameters can be
                    // found. For example, "...&kn=2&pn=1" gives kn "2" and pn "1".
                    val qs = obj2?.optString("request_url")?.split("&")
                    var pn = ""
                    var kn = ""
                    if (qs != null) {
                        val kouro = qs.find { it.startsWith("pn=") }
                        pn = kouro?.substring(3) ?: ""
                    }
                    if (qs != null) {
                        val kouro = qs.find { it.startsWith("kn=") }
                        if (kouro != null) {
                            kn = kouro.substring(3)
                        }
                    }
                    // Both values must be present. toInt below still throws NumberFormatException
                    // if either one is not numeric.
                    if (pn.isNotBlank() && kn.isNotBlank()) {
                        val obj = jSTimetable.optJSONArray("results")
                        if (obj != null) {
                            for (i in 0 until obj.length()) {
                                val scheduleInfos = obj.optJSONObject(i)
                                // Only the result whose route_no equals kn and whose path_no
                                // equals pn supplies door data. optInt gives 0 when the key is
                                // missing.
                                if (kn.toInt() == scheduleInfos.optInt("route_no") && pn.toInt() == scheduleInfos.optInt(
                                        "path_no"
                                    )
                                ) {
                                    // Collect the door information of the requested route and path
                                    val scheduleInfo = scheduleInfos.optJSONArray("door_infos")
                                    if (scheduleInfo != null) {
                                        // mode becomes the number of door entries. Index j in each
                                        // of the five lists describes the same door, so the lists
                                        // must stay the same length.
                                        MediaUtils.mode = scheduleInfo.length()
                                        for (j in 0 until scheduleInfo.length()) {
                                            val doorInfo = scheduleInfo.optJSONObject(j)
                                            MediaUtils.pendingItemsA!!.add(doorInfo.optString("name"))
                                            // The open direction is stored as the text of an int.
                                            // A missing value becomes "0".
                                            MediaUtils.pendingItemsB!!.add(doorInfo.optInt("open_dir").toString())
                                            MediaUtils.pendingItemsC!!.add(doorInfo.optString("door_cut"))
                                            MediaUtils.pendingItemsD!!.add(doorInfo.optString("semi_auto"))
                                            MediaUtils.pendingItemsE!!.add(doorInfo.optString("get_off_car"))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This runs on the main thread whatever the status, so the screen is told to
                // refresh even when no door data was found.
                withContext(Dispatchers.Main) { lineSearchActivity?.handleResult(null) }
            }
            RequestType.SHARE_MAIL -> {
                if (activity != null) {
                    // The short text from the response is passed with both flags false.
                    // SAVE_MAX_VERSION uses the same call with the first flag true.
                    activity.copyOrMailRoute(readResponse(response), false, false)
                }
            }
            RequestType.TINY_LINE -> {
                if (activity != null) {
                streamString = readResponse(response)
                val route = activity.searchResult.routes.get(activity.currentRouteIndex)
                // get throws if currentRouteIndex is outside routes. IC fares are used only for an
                // IC-fare route with the IC fare preference on.
                val useIcFare = RouteFormatter.isIcFareRoute(route) && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)
                val dateText = RouteFormatter.formatFareSummary(route.fareSummary)
                val routeText = RouteFormatter.formatRouteTitle(route)
                val fareText = RouteFormatter.formatFare(
                    if (useIcFare) route.icFare else route.fare,
                    route
                )
                // For commuter routes the Ticket_ticket label is put in front of the formatted
                // fare.
                val fareStr = if (route.isCommuter()) activity.getString(R.string.Ticket_ticket) + fareText else fareText
                val fareDesc =
                    (if (useIcFare) activity.getString(R.string.ResultDialog_post_fare_desc) else activity.getString(R.string.ResultDialog_post_fare_desc_no_ticket)) + "\n"
                val shareText = activity.buildShareText(" ", " ", java.lang.Boolean.FALSE)
                // The header joins the share text, the fare summary, the route title and the fare,
                // with text_130f92 between them, then adds a separator line and the fare
                // description.
                val header = shareText + "\n" + dateText + activity.getString(R.string.text_130f92) + routeText +
                    activity.getString(R.string.text_130f92) + fareStr + "\n" +
                    activity.getString(R.string.Common_separator) + "\n" + fareDesc
                val summary = activity.buildSummaryText()
                // The URL label is chosen by language, and the response URL is used when it is
                // non-empty, otherwise defaultUrl.
                val footer = activity.getString(R.string.Common_separator) + "\n" +
                    (if (LanguageUtils.isJapanese()) activity.getString(R.string.ResultDialog_post_url_ja) else activity.getString(
                        R.string.ResultDialog_post_url
                    )) + "\n" +
                    (if (!TextUtils.isEmpty(streamString)) streamString else defaultUrl) + "\n"
                try {
                    val lineText = header + summary + footer
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse("line://msg/text/" + MediaUtils.urlEncode(lineText))
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // LINE is not installed: offer to download it
                    val dialog = AlertDialog.Builder(activity)
                    dialog.setTitle(R.string.ResultDialog_need_line)
                    dialog.setMessage(R.string.ResultDialog_confirm_line)
                    dialog.setPositiveButton(
                        R.string.Common_download,
                        RouteMenuClickListener3(activity, 7.toByte())
                    )
                    dialog.setNegativeButton(R.string.Alert_cancel, DialogClickListener3(4.toByte()))
                    // The dialog is shown only while the activity is not finishing, because a
                    // dialog shown on a finishing activity can fail to attach.
                    if (!activity.isFinishing) {
                        dialog.show()
                    }
                }
                }
            }
            RequestType.TINY_CALENDAR -> {
                if (activity != null) {
                    // The two calendar types differ only in the boolean passed, which is false
                    // here and true for TINY_SCHEDULER.
                    activity.addToCalendar(readResponse(response), false)
                }
            }
            RequestType.TINY_SCHEDULER -> {
                if (activity != null) {
                    activity.addToCalendar(readResponse(response), true)
                }
            }
            RequestType.TINY_OTHER -> {
                if (activity != null) {
                // This builds the same fare header as TINY_LINE, with these differences: share
                // text split by "\n", a blank line after the fare description, summary or detail
                // text chosen by preference, and a URL label that does not depend on language.
                streamString = readResponse(response)
                val route = activity.searchResult.routes.get(activity.currentRouteIndex)
                val useIcFare = RouteFormatter.isIcFareRoute(route) && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)
                val dateText = RouteFormatter.formatFareSummary(route.fareSummary)
                val routeText = RouteFormatter.formatRouteTitle(route)
                val fareText = RouteFormatter.formatFare(
                    if (useIcFare) route.icFare else route.fare,
                    route
                )
                val fareStr2 = if (route.isCommuter()) activity.getString(R.string.Ticket_ticket) + fareText else fareText
                val fareDesc = (if (useIcFare) activity.getString(R.string.ResultDialog_post_fare_desc) else activity.getString(
                    R.string.ResultDialog_post_fare_desc_no_ticket
                )) + "\n\n"
                // If the show-summary preference is set, the summary text is used, otherwise the
                // detailed route text. Its default comes from the paired resource.
                val routeDetails =
                    if (AppSettings.getBoolPrefByRes(
                            R.string.Preference_search_result_show_summary_flg,
                            R.string.Preference_search_result_show_summary_default
                        )
                    ) activity.buildSummaryText() else activity.buildDetailText()
                val urlText =
                    activity.getString(R.string.ResultDialog_post_url) + "\n" +
                        (if (!TextUtils.isEmpty(streamString)) streamString else defaultUrl) + "\n"
                var text = activity.buildShareText("\n", " ", java.lang.Boolean.FALSE)
                text = text + "\n" + dateText + activity.getString(R.string.text_130f92) + routeText +
                    activity.getString(R.string.text_130f92) + fareStr2 + "\n" +
                    activity.getString(R.string.Common_separator)
                text = text + "\n" + fareDesc + routeDetails + urlText
                val intent = Intent()
                // The text is sent as a plain-text ACTION_SEND intent with no chooser, so the
                // system decides which app receives it.
                intent.action = "android.intent.action.SEND"
                intent.type = "text/plain"
                intent.putExtra("android.intent.extra.TEXT", text)
                activity.startActivity(intent)
                }
            }
            RequestType.SAVE_MAX_VERSION -> {
                if (activity != null) {
                    // With the first flag true, the result activity gets the same short text as
                    // SHARE_MAIL.
                    activity.copyOrMailRoute(readResponse(response), true, false)
                }
            }
            else -> {}
        }
    }

    /**
     * The loader is ignored, and Unit is always returned.
     */
    override fun createFallbackRequest(loader: MemoListLoader): Any {
        return Unit
    }
}
