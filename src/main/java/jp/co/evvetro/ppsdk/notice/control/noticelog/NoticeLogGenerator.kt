/*
 * Turns notice delivery decisions into JSON log records: a block log when a notice is held back,
 * an impression log when it is shown, and a click log when the user opens it. Every create method
 * checks the enabled flag, which starts false and is set only by updateState, so nothing is logged
 * until that has been called. The three create methods share one lock, so records are built and
 * handed off one at a time. Block logs go to the debug log generator; impression and click logs
 * also carry type, time and log_idx, are registered in the log database under "notice", and are
 * followed by sendRTLogs. Companion helpers flatten segment, POI and group conditions into compact
 * strings for the block log.
 */
package jp.co.evvetro.ppsdk.notice.control.noticelog

import android.content.Intent
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NConditionsResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyCheckResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeLogGeneratorIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NPermissionResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NPublishDateResult
import jp.co.evvetro.ppsdk.notice.control.NoticeContextImpl
import org.json.JSONException
import org.json.JSONObject

class NoticeLogGenerator(
    private val sdkContext: PP3CSDKContextIF,
    private val stateHolder: NoticeContextImpl
): PP3NNoticeLogGeneratorIF {

    /**
     * Monitor held by the three create methods for the whole build-and-emit sequence; updateState
     * writes the flag without taking it.
     */
    private val lock = Any()

    /**
     * Gate for all logging; false from construction until updateState copies the stored notice
     * state in.
     */
    private var enabled: Boolean = false

    override fun updateState(th: HandlerThread) {
        // Replaces the flag with the current notice state on every call, so logging can be
        // switched off again later.
        enabled = stateHolder.noticeStateAccessor.getNoticeState()
    }

    @Throws(JSONException::class)
    override fun createNoticeBlockLog(
        notice: JSONObject,
        excessiveAccountResult: PP3NFrequencyCheckResult?,
        excessiveNoticeResult: PP3NFrequencyCheckResult?,
        trigger: JSONObject,
        callback: JSONObject?,
        pushCheck: PP3NPermissionResult?,
        publishDate: PP3NPublishDateResult?,
        conditions: PP3NConditionsResult?,
        reason: String
    ) {
        synchronized(lock) {
            // A notice without "id" or a trigger without "kind" produces no block log at all, and
            // no error. The id must be readable as an int, or getInt throws JSONException.
            if (enabled && notice.has("id") && trigger.has("kind")) {
                JSONObject().apply {
                    this.put("action", "notice_block")
                    this.put("reason", reason)
                    JSONObject().apply {
                        this.put("id", notice.getInt("id"))
                    }.also {
                        this.put("notice", it)
                    }
                    JSONObject().apply {
                        this.put("kind", trigger["kind"])
                        if (trigger.has("id")) {
                            this.put("id", trigger["id"])
                        }
                        if (trigger.has("tag_id")) {
                            this.put("tag_id", trigger["tag_id"])
                        }
                        if (trigger.has("event")) {
                            this.put("event", trigger["event"])
                        }
                    }.also {
                        this.put("trigger", it)
                    }
                    // Only non-null permission flags are written, so "push" can be an empty object
                    // when both are null.
                    if (pushCheck != null) {
                        JSONObject().apply {
                            pushCheck.enable?.also { this.put("enable", it) }
                            pushCheck.channelEnable?.also { this.put("channel_enable", it) }
                        }.also {
                            this.put("push", it)
                        }
                    }
                    if (publishDate != null) {
                        // Packs the three dates into one string as start~end/current; with start
                        // S, end E and current C the value is "S~E/C".
                        this.put("publish_date", "${publishDate.startDate}~${publishDate.endDate}/${publishDate.currentDate}")
                    }
                    // Each condition type that has data adds one string built by the companion
                    // helpers; a null conditions result leaves the key out.
                    if (conditions != null) {
                        JSONObject().apply {
                            conditions.segment?.also {
                                this.put("segments", segmentsToString(it))
                            }
                            conditions.poi?.also {
                                this.put("poi", poiToString(it))
                            }
                            conditions.group?.also {
                                this.put("group", groupToString(it))
                            }
                        }.also {
                            this.put("conditions", it)
                        }
                    }
                    // Unlike the impression log, the block log adds "appfq" even when every limit
                    // is null, giving an empty object. The account check writes
                    // appPushIntervalLimit but not pushAfterOpenLimit, and the notice check below
                    // does the reverse.
                    if (excessiveAccountResult != null) {
                        JSONObject().apply {
                            excessiveAccountResult.ngTimeLimit?.also { this.put("ng_time_limit", it) }
                            excessiveAccountResult.appDailyPushLimit?.also { this.put("app_daily_push_limit", it) }
                            excessiveAccountResult.appPushIntervalLimit?.also { this.put("app_push_interval_limit", it) }
                            excessiveAccountResult.noticePushLimit?.also { this.put("notice_push_limit", it) }
                            excessiveAccountResult.noticePushIntervalLimit?.also { this.put("notice_push_interval_limit", it) }
                        }.also {
                            this.put("appfq", it)
                        }
                    }
                    if (excessiveNoticeResult != null) {
                        JSONObject().apply {
                            excessiveNoticeResult.ngTimeLimit?.also { this.put("ng_time_limit", it) }
                            excessiveNoticeResult.appDailyPushLimit?.also { this.put("app_daily_push_limit", it) }
                            excessiveNoticeResult.noticePushLimit?.also { this.put("notice_push_limit", it) }
                            excessiveNoticeResult.noticePushIntervalLimit?.also { this.put("notice_push_interval_limit", it) }
                            excessiveNoticeResult.pushAfterOpenLimit?.also { this.put("push_after_open_limit", it) }
                        }.also {
                            this.put("noticefq", it)
                        }
                    }
                    callback?.also {
                        JSONObject().apply {
                            // All four callback keys are read without has() checks, so a callback
                            // that lacks any one of them makes this method throw JSONException and
                            // no log is emitted.
                            this.put("continue", it["continue"])
                            this.put("channel_id", it["channel_id"])
                            this.put("channel_label", it["channel_label"])
                            this.put("icon", it["icon"])
                        }.also {
                            this.put("callback_before_push", it)
                        }
                    }
                }.toString().also {
                    // Block records are sent only to the debug log under the "sys" category; they
                    // are not registered in the log database and do not trigger sendRTLogs.
                    sdkContext.debugLogGenerator.generateDebugLog("sys", it, null)
                }
            }
        }
    }

    @Throws(JSONException::class)
    override fun createNoticeClickLog(intent: Intent, proceed: Boolean) {
        synchronized(lock) {
            if (enabled) {
                JSONObject().apply {
                    this.put("type", "notice")
                    this.put("time", System.currentTimeMillis())
                    // log_idx comes from the shared preferences accessor, and the same field is
                    // written by the impression log.
                    this.put("log_idx", sdkContext.sharePreferenceAccessor.getLogIdx())
                    this.put("action", "click")
                    JSONObject().apply {
                        // The notification id arrives as a string extra and is parsed with toInt,
                        // which throws NumberFormatException, not JSONException, when the text is
                        // not a whole number. A missing extra leaves "notice" as an empty object.
                        intent.getStringExtra("notification_id")?.also { this.put("id", it.toInt()) }
                    }.also { this.put("notice", it) }
                    var kind: String? = intent.getStringExtra("trigger_kind")
                    // Missing int extras fall back to -1, so -1 is the "absent" marker for both
                    // trigger_tag_id and trigger_id in the checks below.
                    var tag_id: Int = intent.getIntExtra("trigger_tag_id", -1)
                    var id: Int = intent.getIntExtra("trigger_id", -1)
                    var event: String? = intent.getStringExtra("trigger_event")
                    // The trigger object is added only when at least one of the four extras is
                    // present; for example, only trigger_event set gives {"event":...}.
                    if (kind != null || tag_id != -1 || id != -1 || event != null) {
                        JSONObject().apply {
                            kind?.also { this.put("kind", it) }
                            if (id != -1) {
                                this.put("id", id)
                            }
                            if (tag_id != -1) {
                                this.put("tag_id", tag_id)
                            }
                            event?.also { this.put("event", it) }
                        }.also { this.put("trigger", it) }
                    }
                    JSONObject().apply {
                        // Records the caller's proceed decision, with the notification URL when
                        // the intent carries one.
                        this.put("continue", proceed)
                        intent.getStringExtra("notification_url")?.also { this.put("url", it) }
                    }.also { this.put("callback_after_click", it) }
                }.toString().also {
                    // Stored under the "notice" category in the log database, and the real-time
                    // send is requested afterwards, still inside the lock.
                    sdkContext.logDBAccessor.registerLog("notice", it, true)
                }
                sdkContext.logSenderManager.sendRTLogs()
            }
        }
    }

    @Throws(JSONException::class)
    override fun createNoticeImpLog(
        notice: JSONObject,
        excessiveAccountResult: PP3NFrequencyCheckResult?,
        excessiveNoticeResult: PP3NFrequencyCheckResult?,
        trigger: JSONObject?,
        callback: JSONObject?
    ) {
        // Here the notice id is read with no has() check, so a notice without an int "id" throws
        // JSONException.
        synchronized(lock) {
            if (enabled) {
                JSONObject().apply {
                    this.put("type", "notice")
                    this.put("time", System.currentTimeMillis())
                    this.put("log_idx", sdkContext.sharePreferenceAccessor.getLogIdx())
                    this.put("action", "imp")
                    JSONObject().apply {
                        this.put("id", notice.getInt("id"))
                    }.also { this.put("notice", it) }
                    // A null trigger leaves out the key; a present one copies only the four known
                    // keys it actually has.
                    trigger?.also {
                        JSONObject().apply {
                            if (it.has("kind")) {
                                this.put("kind", it["kind"])
                            }
                            if (it.has("id")) {
                                this.put("id", it["id"])
                            }
                            if (it.has("tag_id")) {
                                this.put("tag_id", it["tag_id"])
                            }
                            if (it.has("event")) {
                                this.put("event", it["event"])
                            }
                        }.also { this.put("trigger", it) }
                    }
                    excessiveAccountResult?.also { check ->
                        JSONObject().apply {
                            check.ngTimeLimit?.also { this.put("ng_time_limit", it) }
                            check.appDailyPushLimit?.also { this.put("app_daily_push_limit", it) }
                            check.appPushIntervalLimit?.also { this.put("app_push_interval_limit", it) }
                            check.noticePushLimit?.also { this.put("notice_push_limit", it) }
                            check.noticePushIntervalLimit?.also { this.put("notice_push_interval_limit", it) }
                        }.also {
                            // "appfq" is added only when at least one limit was non-null, so an
                            // all-null check result leaves no key in the impression log.
                            if (it.length() > 0) {
                                this.put("appfq" ,it)
                            }
                        }
                    }
                    excessiveNoticeResult?.also { check ->
                        JSONObject().apply {
                            check.ngTimeLimit?.also { this.put("ng_time_limit", it) }
                            check.appDailyPushLimit?.also { this.put("app_daily_push_limit", it) }
                            check.noticePushLimit?.also { this.put("notice_push_limit", it) }
                            check.noticePushIntervalLimit?.also { this.put("notice_push_interval_limit", it) }
                            check.pushAfterOpenLimit?.also { this.put("push_after_open_limit", it) }
                        }.also {
                            // Same rule as "appfq": an empty notice frequency object is dropped.
                            if (it.length() > 0) {
                                this.put("noticefq", it)
                            }
                        }
                    }
                    callback?.also {
                        JSONObject().apply {
                            // Each callback key is copied only when present, so a partial callback
                            // is logged as far as it goes, unlike the block log.
                            if (it.has("continue")) {
                                this.put("continue", it["continue"])
                            }
                            if (it.has("channel_id")) {
                                this.put("channel_id", it["channel_id"])
                            }
                            if (it.has("channel_label")) {
                                this.put("channel_label", it["channel_label"])
                            }
                            if (it.has("icon")) {
                                this.put("icon", it["icon"])
                            }
                        }.also {
                            this.put("callback_before_push", it)
                        }
                    }
                }.toString().also {
                    sdkContext.logDBAccessor.registerLog("notice", it, true)
                }
                sdkContext.logSenderManager.sendRTLogs()
            }
        }
    }

    /**
     * String helpers for the block log's "conditions" object; each output uses "/" to separate the
     * notice-side part from the user-side part.
     */
    companion object {
        // At most 3 conditions with 10 values each, then at most 10 user tags
        @Throws(JSONException::class)
        private fun segmentsToString(segments: PP3NConditionsResult.PP3NConditionSegmentData): String {
            return segments.notice.toString().let {
                val cnd = StringBuilder()
                var condCount = 0
                for (i in 0 until segments.notice.length()) {
                    // Each element of the notice array is one condition object, turned into one
                    // string in the object's key iteration order.
                    val cond = segments.notice.getJSONObject(i).let { obj ->
                        val data = StringBuilder()
                        var dataCount = 0
                        for (key in obj.keys()) {
                            when (key) {
                                "andor" -> {
                                    // The "andor" value is appended as-is; for example,
                                    // {"andor":"and","sk_age":["20","30"]} yields
                                    // "and-age-20-age-30".
                                    data.append(obj.getString("andor"))
                                }
                                else -> {
                                    // replace removes every "sk_" in the key, not only a leading
                                    // one.
                                    val label = key.replace("sk_", "")
                                    if (obj.has(key)) {
                                        obj.getJSONArray(key).let {
                                            val values: Array<String?> = arrayOfNulls(it.length())
                                            for (j in 0 until it.length()) {
                                                values[j] = it.getString(j)
                                            }
                                            for (value in values) {
                                                data.append("-${label}-$value")
                                                // dataCount is shared by all keys of one condition,
                                                // so the tenth value ends this inner loop, and the
                                                // check after it ends the key loop too.
                                                if (++dataCount >= 10) {
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (dataCount >= 10) {
                                break
                            }
                        }
                        data.toString()
                    }
                    cnd.append(cond)
                    // Conditions are joined by commas. A comma is added only when this is not the
                    // last element and the cap has not been hit, so there is never a trailing
                    // comma.
                    if (++condCount >= 3) {
                        break
                    } else if (i != segments.notice.length() - 1) {
                        cnd.append(",")
                    }
                }
                cnd.append("/")
                // The count written is the full size of the user map, even when fewer than 10 tags
                // are listed after the colon; a null map writes 0.
                segments.user?.size.let {
                    cnd.append(it ?: 0)
                }
                cnd.append(":")
                segments.user?.also {
                    var tagCount = 0
                    for (tag in it) {
                        // Tags are written as key-value; for example, a map of a=1, b=2 gives
                        // "/2:a-1,b-2".
                        cnd.append("${tag.key}-${tag.value}")
                        if (++tagCount >= 10) {
                            break
                        } else if (tagCount != it.size) {
                            cnd.append(",")
                        }
                    }
                }
                cnd.toString()
            }
        }

        @Throws(JSONException::class)
        private fun poiToString(poi: PP3NConditionsResult.PP3NConditionPoiData): String {
            return poi.notice.toString().let {
                val cnd = StringBuilder()
                mutableListOf<String>().apply {
                    for (i in 0 until poi.notice.length()) {
                        poi.notice.getJSONObject(i).also { obj ->
                            obj.getJSONArray("POI").let {
                                val targets: Array<String?> = arrayOfNulls(it.length())
                                for (j in 0 until it.length()) {
                                    targets[j] = it.getString(j)
                                }
                                // optString gives an empty string when "geoareatag_id" is missing,
                                // so entries still appear with nothing after the dash.
                                val id: String = obj.optString("geoareatag_id")
                                for (target in targets) {
                                    // Each target is cut to its first character and tagged with
                                    // the entry's id. For example, "POI" ["home","work"] with id 5
                                    // gives "h-5,w-5". An empty target string makes substring
                                    // throw.
                                    this.add("${target!!.substring(0, 1)}-$id")
                                }
                            }
                        }
                    }
                }.also { conds ->
                    conds.forEachIndexed { index, cond ->
                        cnd.append(cond)
                        // Comma between items only, so an empty list produces nothing before the
                        // slash.
                        if (index != conds.size - 1) {
                            cnd.append(",");
                        }
                    }
                }
                cnd.append("/")
                mutableListOf<String>().apply {
                    poi.user?.also {
                        // User codes are listed home first, then work, then other, prefixed H-, W-
                        // and O-, and joined with commas after the slash.
                        it.home?.also { hopo ->
                            for (code in hopo) {
                                this.add("H-${code}")
                            }
                        }
                    }
                    poi.user?.also {
                        it.work?.also { wopo ->
                            for (code in wopo) {
                                this.add("W-${code}")
                            }
                        }
                    }
                    poi.user?.also {
                        it.other?.also { popo ->
                            for (code in popo) {
                                this.add("O-${code}")
                            }
                        }
                    }
                }.also { conds ->
                    conds.forEachIndexed { index, cond ->
                        cnd.append(cond)
                        if (index != conds.size - 1) {
                            cnd.append(",");
                        }
                    }
                }

                cnd.toString()
            }
        }

        @Throws(JSONException::class)
        private fun groupToString(group: PP3NConditionsResult.PP3NConditionGroupData): String {
            return group.notice.toString().let {
                val cnd = StringBuilder()
                mutableListOf<String>().apply {
                    for (i in 0 until group.notice.length()) {
                        // The notice array holds arrays of strings, which are flattened in order;
                        // for example, [["g1","g2"],["g3"]] becomes "g1,g2,g3".
                        this.addAll(group.notice.getJSONArray(i).let {
                            mutableListOf<String>().apply {
                                for (j in 0 until it.length()) {
                                    this.add(it.getString(j))
                                }
                            }
                        })
                    }
                }.also { conds ->
                    conds.forEachIndexed { index, cond ->
                        cnd.append(cond)
                        if (index != conds.size - 1) {
                            cnd.append(",");
                        }
                    }
                }
                cnd.append("/")
                group.user?.also {
                    // Member group ids follow the slash, comma-joined; with ids [7] the full
                    // result for the example above is "g1,g2,g3/7". A null user or a null id list
                    // leaves the part after the slash empty.
                    it.memberGroupId?.also { ids ->
                        ids.forEachIndexed { index, cond ->
                            cnd.append(cond)
                            if (index != ids.size - 1) {
                                cnd.append(",");
                            }
                        }
                    }
                }
                cnd.toString()
            }
        }
    }
}
