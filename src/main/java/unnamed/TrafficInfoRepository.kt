package unnamed

import jp.co.draralor.nrkj.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * Repository class definitions and utilities
 */
abstract class TrafficInfoRepository {

    /**
     * Runs [requestInfo] for [query] in a new scope on the default dispatcher; [consumer] is the
     * message of the loading dialog (requestInfo's lockingKey, which ContentRepository shows).
     */
    open fun launchRequest(context: Context, query: String?, consumer: String) {
        CoroutineScopes.scopeOf(Dispatchers.Default).launch { requestInfo(context, query!!, lockingKey = consumer) }
    }

    /**
     * Launches [ConsentLambda] in a new scope on the default dispatcher
     */
    open fun launchRequestWithFlag(context: Context, query: String?, flag: Boolean) {
        CoroutineLauncher.launch(CoroutineScopes.scopeOf(Dispatchers.Default), null, null, ConsentLambda(this, context, query, flag, null, 0.toByte()), 3)
    }

    /**
     * Same as [launchRequestWithFlag] but for an activity
     */
    open fun launchRequestForActivity(activity: AppCompatActivity, query: String?, flag: Boolean) {
        // The only difference from launchRequestWithFlag is the last constructor argument: 1
        // instead of 0.
        CoroutineLauncher.launch(CoroutineScopes.scopeOf(Dispatchers.Default), null, null, ConsentLambda(this, activity, query, flag, null, 1.toByte()), 3)
    }

    /**
     * Returns null by default; subclasses may override
     */
    open fun createFallbackRequest(loader: MemoListLoader): Any? = null

    /**
     * Parses the given [result]
     */
    @Throws(IOException::class, JSONException::class)
    abstract suspend fun parseResult(result: StreamResponse): Any?

    /**
     * Runs [MemoListLoader] on the default dispatcher
     */
    suspend fun requestInfo(context: Context, url: String, isImportant: Boolean = true,
                            useCache: Boolean = true, withHeader: Boolean = true,
                            contentType: String = "", interactiveMode: Boolean = false,
                            needTrainInfo: Int = 0, includeOrder: Boolean = false,
                            lockingKey: String = "") {
        // The session is created lazily, only if the loader reads it.
        val sessionRef = lazy(DispatchFunction(context, lockingKey, 1.toByte()))
        val loader = MemoListLoader(this, url, useCache, needTrainInfo,
                withHeader, contentType, interactiveMode, includeOrder, isImportant, sessionRef, context)
        withContext(Dispatchers.Default) { loader.load() }
    }

    companion object {

        @JvmField
        var validInfoItems: JSONArray? = null

        @JvmField
        val effectLabels: Array<String> = arrayOf("", "\u904b\u4f11", "\u4e00\u90e8\u9045\u308c", "\u5927\u304d\u306a\u9045\u308c",
                "\u8fc2\u56de\u904b\u8ee2", "\u5897\u767a\u904b\u8ee2", "\u30c0\u30a4\u30e4\u5909\u66f4",
                "\u904b\u884c\u60c5\u5831", "\u904b\u884c\u60c5\u5831", "\u505c\u7559\u6240\u306e\u5909\u66f4")

        /** The bus alerts TrainInformationDetailActivity shows (first entry). */
        @JvmField
        var alerts: ArrayList<BusAlert> = ArrayList()

        /**
         * Returns the train name, optionally followed by an HTML delay or on-time note
         */
        @JvmStatic
        fun buildStatusText(entry: DisplayRow, timetable: TimetableData, dataVersion: Int, context: Context, withDelay: Boolean): String {
            val number = entry.number
            var name = try {
                // The name is the row's kind, looked up by kindIndex as TimetableData does: data
                // version 35 and later reads kindTitles, earlier versions kindNames. An index out
                // of range gives "" instead of throwing.
                if (35 <= dataVersion) {
                    timetable.kindTitles[entry.kindIndex]
                } else {
                    timetable.kindNames[entry.kindIndex]
                }
            } catch (e: IndexOutOfBoundsException) {
                return ""
            }
            if (number >= 0) {
                name = StringBuilderUtils.newBuilder(name).append(context.getString(R.string.text_13054a, number.toString())).toString()
            }
            // A delay above 1 second is shown in whole minutes by integer division, so 90 seconds
            // shows as 1. A delay of exactly 1 second, or a negative delay, gets no note.
            if (withDelay && entry.delaySeconds > 1) {
                return StringUtils2.builderOf(name, "&nbsp;<small><font color='#f76f49'>").append(entry.delaySeconds / 60).append(ResourceText.getString(R.string.text_13038b))
                        .append("</font></small>").toString()
            }
            // The on-time note appears only for a delay of exactly 0.
            if (withDelay && entry.delaySeconds == 0) {
                return StringUtils2.builderOf(name, "&nbsp;<small><font color='#34C382'>").append(ResourceText.getString(R.string.text_130980)).append("</font></small>")
                        .toString()
            }
            return name
        }

        @JvmStatic
        fun buildRouteText(entry: DisplayRow, timetable: TimetableData, context: Context, upward: Boolean): String {
            // The first (shown) language takes the direction text and arrival names, the second one
            // (the small second line of other languages) their alternates.
            val label = if (upward) timetable.dirName else timetable.dirCodeAlt
            val destination = try {
                if (upward) {
                    MetadataHelper.formatStation(timetable.arrivalNames[entry.destinationIndex], true)
                } else {
                    MetadataHelper.formatStation(timetable.arrivalTitles[entry.destinationIndex], false)
                }
            } catch (e: IndexOutOfBoundsException) {
                // A destination index out of range gives "" instead of throwing.
                return ""
            }
            if (label.length > 0) {
                // When the direction label already equals the destination, the label is shown once
                // instead of twice.
                if (label == destination) {
                    return label
                }
                return CommonUtils.concat3(label, " ", destination)
            }
            return context.getString(R.string.text_13058a, destination)
        }

        /**
         * Returns an empty [StreamResponse] for a blank [userId], otherwise runs [InfoFetchCoroutine]
         */
        @JvmStatic
        suspend fun fetchInfoAsync(userId: String, userAuth: Boolean, requestSuffix: String, isImportant: Boolean): StreamResponse {
            // A blank id, including one made only of whitespace, returns an empty response without
            // starting the fetch.
            if (userId.isBlank()) {
                return StreamResponse()
            }
            return withContext(Dispatchers.IO) { InfoFetchCoroutine(userId, userAuth, requestSuffix, isImportant, null).fetch() }
        }

        /**
         * See [fetchInfoAsync]
         */
        @JvmStatic
        suspend fun fetchInfo(userId: String): StreamResponse =
                fetchInfoAsync(userId, true, "", false)


        @JvmStatic
        fun formatDetailLine(timetable: TimetableData, context: Context): String {
            // viaName is null when the timetable names no via station.
            val length = timetable.viaName.orEmpty().length
            val station = timetable.originName
            // A via label, when present, is appended in parentheses after the direction.
            if (length > 0) {
                val line = timetable.routeName
                val string = context.getString(R.string.text_13114c)
                val direction = timetable.dirName
                val label = timetable.viaName
                return CommonUtils.appendAll(ListUtils.builderOf(" ", station, "  ", line, string), direction, "(", label, ")")
            }
            val line = timetable.routeName
            val string = context.getString(R.string.text_13114c)
            val direction = timetable.dirName
            return ListUtils.builderOf(" ", station, "  ", line, string).append(direction).toString()
        }

        /**
         * Lazily loads the "item" array of the "valid_info" setting
         */
        @JvmStatic
        fun getValidInfoItems(): JSONArray? {
            // The array is cached in a static field once it loads. If the settings file gives
            // nothing, the load is tried again on every call.
            if (validInfoItems == null) {
                val json = AppSettings.getJsonPref("valid_info")
                if (json != null) {
                    validInfoItems = json.optJSONArray("item")
                }
            }
            return validInfoItems
        }

        @JvmStatic
        fun matchesDeviceModel(keywords: List<String>): Boolean {
            for (keyword in keywords) {
                // The model is upper-cased with Locale.ROOT, so keywords have to be upper case to
                // match. An empty list gives false.
                val model = Build.MODEL.uppercase(Locale.ROOT)
                if (model.contains(keyword)) return true
            }
            return false
        }

        /**
         * Returns the "valid" flag of the valid_info item with the given [id], false if there is none
         */
        @JvmStatic
        fun isValidInfo(id: String?): Boolean {
            if (getValidInfoItems() != null) {
                var index = 0
                try {
                    while (index < getValidInfoItems()!!.length()) {
                        // The first item whose id matches decides the result. A null id never
                        // matches, because optString returns a non-null string.
                        if (getValidInfoItems()!!.optJSONObject(index).optString("id") == id) {
                            return getValidInfoItems()!!.optJSONObject(index).optBoolean("valid")
                        }
                        index++
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
            }
            return false
        }

        @JvmStatic
        fun formatDateParam(year: Int, month: Int, day: Int): String {
            val args = arrayOfNulls<Any>(3)
            val calendar = Calendar.getInstance()
            // Calendar months are 0-based and set() is lenient, so an out-of-range day rolls into
            // the next month. %02d pads the month and day to two digits.
            calendar.set(year, month, day)
            // A fixed locale keeps the digits ASCII whatever the device language.
            val locale = Locale.JAPAN
            args[0] = calendar.get(Calendar.YEAR)
            args[1] = CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1)
            args[2] = calendar.get(Calendar.DAY_OF_MONTH)
            return String.format(locale, "&d=%d%02d%02d", *args)
        }
    }
}
