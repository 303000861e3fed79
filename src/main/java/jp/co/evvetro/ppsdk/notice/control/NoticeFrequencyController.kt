/*
 * Decides whether a push notice may be shown by running frequency rules against impression ("imp")
 * and "click" events stored in NoticeEventDb. checkAppFrequency applies app-wide settings taken
 * from config, and checkNoticeFrequency applies per-notice settings read from the delivery's
 * metadata JSON. Both run their rules in a fixed order and return at the first rule that blocks.
 * Each configured rule first writes a "limit/current" detail string onto the same
 * PP3NFrequencyCheckResult, so a blocked result still carries the details gathered so far.
 * setCheckResult(true) is reached only when every rule passes, and the companion helpers build the
 * UTC timestamps and second counts that the rules compare and report.
 */
package jp.co.evvetro.ppsdk.notice.control

import android.os.HandlerThread

import java.util.Date
import java.util.TimeZone

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyCheckResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyControllerIF
import jp.co.evvetro.ppsdk.notice.state.db.NoticeEventDb
import jp.co.evvetro.ppsdk.notice.util.NoticeDateUtils.formatDate
import jp.co.evvetro.ppsdk.notice.util.NoticeDateUtils.isWithinTimeRange
import jp.co.evvetro.ppsdk.notice.util.NoticeDateUtils.parseDate

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no state beyond context, which supplies the debug logger and the Android context that each
 * NoticeEventDb query needs, and config, which supplies the app-wide frequency settings.
 */
class NoticeFrequencyController(
    val context: PP3CSDKContextIF,
    val config: NoticeContextImpl
) : PP3NFrequencyControllerIF {

    /**
     * Runs the app-wide rules in this order: NG time window, daily cap across all deliveries,
     * interval since any notice, lifetime cap for this delivery, then interval for this delivery.
     * Rules whose setting is null are skipped.
     */
    override fun checkAppFrequency(
        deliveryId: Int,
        currentTime: Date
    ): PP3NFrequencyCheckResult {
        context.getDebugLogGenerator()
            .generateDebugLog("debug", "アプリフリークエンシーチェック 開始", null)

        val result = PP3NFrequencyCheckResult()
        // With no app frequency settings at all, the notice is allowed at once and no detail
        // strings are set.
        val appFreq = config.appFrequencyAccessor.getAppFrequency() ?: run {
            context.getDebugLogGenerator()
                .generateDebugLog("debug", "アプリフリークエンシーチェック 終了(通知可能)", null)
            result.setCheckResult(true)
            return result
        }

        // The local calendar day of currentTime, turned into its local midnight expressed as a UTC
        // string, is the lower bound for "today" counts.
        val startOfDay = toUtcStartOfDay(
            formatDate(currentTime, "yyyy/MM/dd", TimeZone.getDefault().id)
        )

        // [1] アプリ単位のNG時間帯
        val appNgTimeStart = appFreq.getNgTimeStart()
        val appNgTimeEnd   = appFreq.getNgTimeEnd()
        if (appNgTimeStart != null && appNgTimeEnd != null) {
            // Reports the window and the current position in seconds from local midnight. For
            // example, an NG window of 22:00 to 23:30 checked at 22:13 gives
            // "79200s-84659s/79980s".
            val ngRange = formatTimeRange(appNgTimeStart, appNgTimeEnd)
            val elapsedSec = secondsSinceMidnight(currentTime)
            result.setNgTimeLimit("$ngRange/${elapsedSec}s")
            // Returning here skips setCheckResult(true), so the result stays not allowed.
            if (isWithinTimeRange(currentTime, appNgTimeStart, appNgTimeEnd)) {
                context.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "アプリフリークエンシーチェック 終了(NG時間帯のため通知不可 [NG時間:$appNgTimeStart ~ $appNgTimeEnd])",
                    null
                )
                return result
            }
        }

        // [2] 1日の通知発生上限
        val maxNoticeCount = appFreq.getMaxNoticeCount()
        if (maxNoticeCount != null) {
            // A null deliveryId counts impressions of every delivery since local midnight. The
            // reported value is todayCount + 1, which is the count if this notice were shown.
            val todayCount = NoticeEventDb(context.getApplicationContext())
                .countNoticeEventData(null, "imp", startOfDay)
            if (todayCount != null) {
                result.setAppDailyPushLimit("$maxNoticeCount/${todayCount + 1}")
                // Blocks once the cap is reached. With a cap of 3 and 3 impressions today, the
                // detail is "3/4" and the check fails.
                if (todayCount >= maxNoticeCount) {
                    context.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "アプリフリークエンシーチェック 終了(1日の通知発生上限を超えたため [通知件数:$todayCount, 上限:$maxNoticeCount])",
                        null
                    )
                    return result
                }
            }
        }

        // [3] ユーザー通知間隔時間
        val userPushInterval = appFreq.getUserPushIntervalTime()
        // The interval is configured in minutes and compared in seconds. An elapsed time exactly
        // equal to the interval still blocks, because the test is <=.
        if (userPushInterval != null) {
            val lastEvent = NoticeEventDb(context.getApplicationContext())
                .getLastNoticeEventData(null, "imp", null)
            // With no earlier impression there is nothing to wait for, so this rule passes and "-"
            // marks the missing elapsed time.
            if (lastEvent == null) {
                result.setAppPushIntervalLimit("${userPushInterval * 60}s/-")
            } else {
                val elapsed = elapsedSeconds(lastEvent.created, currentTime)
                result.setAppPushIntervalLimit("${userPushInterval * 60}s/${elapsed}s")
                if (elapsed.toInt() <= userPushInterval * 60) {
                    context.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "アプリフリークエンシーチェック 終了(前回通知からの経過時間がユーザー通知間隔以下のため [経過時間:$elapsed, ユーザー通知間隔:${userPushInterval * 60}(秒)])",
                        null
                    )
                    return result
                }
            }
        }

        // [4] 通知発生上限
        val pushLimit = appFreq.getPushLimit()
        if (pushLimit != null) {
            // No since bound is passed here, so the count covers this delivery's impressions over
            // all stored history, not just today.
            val todayNoticeCount = NoticeEventDb(context.getApplicationContext())
                .countNoticeEventData(deliveryId, "imp", null)
            if (todayNoticeCount != null) {
                result.setNoticePushLimit("$pushLimit/${todayNoticeCount + 1}")
                if (todayNoticeCount >= pushLimit) {
                    context.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "アプリフリークエンシーチェック 終了(通知件数が通知発生上限以上のため [通知件数:$todayNoticeCount, 通知発生上限:$pushLimit])",
                        null
                    )
                    return result
                }
            }
        }

        // [5] 通知間隔時間
        val pushInterval = appFreq.getPushInterval()
        if (pushInterval != null) {
            // Same interval rule as above, but measured only from the last impression of this
            // deliveryId.
            val lastEvent = NoticeEventDb(context.getApplicationContext())
                .getLastNoticeEventData(deliveryId, "imp", null)
            if (lastEvent == null) {
                result.setNoticePushIntervalLimit("${pushInterval * 60}s/-")
            } else {
                val elapsed = elapsedSeconds(lastEvent.created, currentTime)
                result.setNoticePushIntervalLimit("${pushInterval * 60}s/${elapsed}s")
                if (elapsed.toInt() <= pushInterval * 60) {
                    context.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "アプリフリークエンシーチェック 終了(前回通知からの経過時間が通知間隔以下のため [経過時間:$elapsed, 通知間隔(同じ通知):${pushInterval * 60}(秒)])",
                        null
                    )
                    return result
                }
            }
        }

        context.getDebugLogGenerator()
            .generateDebugLog("debug", "アプリフリークエンシーチェック 終了(通知可能)", null)
        result.setCheckResult(true)
        return result
    }

    /**
     * Applies the per-notice metadata rules: ng_time, max_notice_count, reset_date, push_limit,
     * push_interval and push_after_open. A missing key skips its rule.
     */
    override fun checkNoticeFrequency(
        deliveryId: Int,
        metaData: JSONObject,
        currentTime: Date
    ): PP3NFrequencyCheckResult {
        context.getDebugLogGenerator()
            .generateDebugLog("debug", "通知フリークエンシーチェック 開始", null)

        val result = PP3NFrequencyCheckResult()
        val startOfDay = toUtcStartOfDay(
            formatDate(currentTime, "yyyy/MM/dd", TimeZone.getDefault().id)
        )
        val currentDate = formatDate(currentTime, "yyyy/MM/dd", TimeZone.getDefault().id)

        // [1] NG時間帯
        val ngTime         = metaData.optJSONObject("ng_time")
        // The safe casts mean a window is applied only when ng_time has both start and end as
        // strings.
        val ngTimeStartStr = ngTime?.opt("start") as? String
        val ngTimeEndStr   = ngTime?.opt("end")   as? String
        if (ngTimeStartStr != null && ngTimeEndStr != null) {
            result.setNgTimeLimit("${formatTimeRange(ngTimeStartStr, ngTimeEndStr)}/${secondsSinceMidnight(currentTime)}s")
            result.getNgTimeLimit()
            if (isWithinTimeRange(currentTime, ngTimeStartStr, ngTimeEndStr)) {
                context.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "通知フリークエンシーチェック 終了(NG時間帯のため通知不可)", null
                )
                return result
            }
        }

        // [2-1] 1日の通知発生上限
        val maxNoticeCount = metaData.opt("max_notice_count") as? Int
        // opt returns the raw stored value, so a cap stored as anything other than Int, such as a
        // Long or Double, fails the cast and skips the rule.
        if (maxNoticeCount != null) {
            // Unlike the app-level daily cap, this counts only this delivery's impressions since
            // local midnight.
            val todayCount = NoticeEventDb(context.getApplicationContext())
                .countNoticeEventData(deliveryId, "imp", startOfDay)
            if (todayCount != null) {
                result.setAppDailyPushLimit("$maxNoticeCount/${todayCount + 1}")
                result.getAppDailyPushLimit()
                if (todayCount >= maxNoticeCount) {
                    context.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "通知フリークエンシーチェック 終了(1日の通知発生上限を超えたため [通知件数:$todayCount, 上限:$maxNoticeCount])",
                        null
                    )
                    return result
                }
            }
        }

        // [2-2] リセット日: 当日がリセット日なら当日、そうでなければ当日より前で最も新しいリセット日
        val resetDatesArray = metaData.optJSONArray("reset_date") ?: JSONArray()
        resetDatesArray.toString()
        val resetDateCount = resetDatesArray.length()
        // The loop keeps today if today is itself a reset date. Otherwise it ends on the newest
        // reset date before today, or null when none is earlier. For example, with reset dates
        // three days ago, one day ago and tomorrow, one day ago is chosen.
        var lastResetDateStr: String? = currentDate
        var latestPastResetDate: String? = null
        var index = 0
        while (true) {
            if (index >= resetDateCount) {
                lastResetDateStr = latestPastResetDate
                break
            }
            val resetDate = formatDate(
                parseDate(resetDatesArray.optString(index), "yyyy-MM-dd", TimeZone.getDefault().id),
                "yyyy/MM/dd",
                TimeZone.getDefault().id
            )
            // Breaking here leaves lastResetDateStr at currentDate, so counting restarts from
            // today's local midnight.
            if (resetDate == currentDate) {
                break
            }
            // Zero-padded "yyyy/MM/dd" strings sort in calendar order, so plain string comparison
            // finds the newest past date.
            if (resetDate < currentDate && (latestPastResetDate == null || resetDate > latestPastResetDate)) {
                latestPastResetDate = resetDate
            }
            index++
        }
        // The reset point becomes a UTC start-of-day bound. null means the push_limit,
        // push_interval and push_after_open rules look at all stored events.
        val afterResetDateStr = if (lastResetDateStr != null) {
            toUtcStartOfDay(lastResetDateStr)
        } else {
            null
        }

        // [2-3] 通知発生上限
        val pushLimit = metaData.opt("push_limit") as? Int
        if (pushLimit != null) {
            // Counts this delivery's impressions since the reset point, or over all history when
            // there is none.
            val todayCount = if (afterResetDateStr != null) {
                NoticeEventDb(context.getApplicationContext())
                    .countNoticeEventData(deliveryId, "imp", afterResetDateStr)
            } else {
                NoticeEventDb(context.getApplicationContext())
                    .countNoticeEventData(deliveryId, "imp", null)
            }
            if (todayCount != null) {
                // When a reset point applies, it is prefixed as "since~" so the detail shows which
                // window the count covers.
                val pushLimitDetail = if (afterResetDateStr != null) {
                    "${afterResetDateStr}~${pushLimit}/${todayCount + 1}"
                } else {
                    "$pushLimit/${todayCount + 1}"
                }
                result.setNoticePushLimit(pushLimitDetail)
                result.getNoticePushLimit()
                if (todayCount >= pushLimit) {
                    context.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "通知フリークエンシーチェック 終了(通知件数が通知発生上限以上のため [通知件数:$todayCount, 通知発生上限:$pushLimit])",
                        null
                    )
                    return result
                }
            }
        }

        // [2-4] 通知間隔時間(同じ通知)
        val pushInterval = metaData.opt("push_interval") as? Int
        if (pushInterval != null) {
            // Only an impression after the reset point can start the interval. If every impression
            // is older, lastEvent is null and the rule passes.
            val lastEvent = if (afterResetDateStr != null) {
                NoticeEventDb(context.getApplicationContext())
                    .getLastNoticeEventData(deliveryId, "imp", afterResetDateStr)
            } else {
                NoticeEventDb(context.getApplicationContext())
                    .getLastNoticeEventData(deliveryId, "imp", null)
            }
            lastEvent?.created
            if (lastEvent == null) {
                result.setNoticePushIntervalLimit(
                    if (afterResetDateStr != null) "${afterResetDateStr}~${pushInterval * 60}s/-"
                    else "${pushInterval * 60}s/-"
                )
                result.getNoticePushIntervalLimit()
            } else {
                val elapsed = elapsedSeconds(lastEvent.created, currentTime)
                result.setNoticePushIntervalLimit(
                    if (afterResetDateStr != null) "${afterResetDateStr}~${pushInterval * 60}s/${elapsed}s"
                    else "${pushInterval * 60}s/${elapsed}s"
                )
                result.getNoticePushIntervalLimit()
                // The comparison is in seconds, and equality blocks. With push_interval 30 and
                // 1800 seconds elapsed, the notice is refused.
                if (elapsed <= pushInterval * 60) {
                    context.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "通知フリークエンシーチェック 終了(前回通知からの経過時間が通知間隔以下のため [経過時間:$elapsed, 通知間隔(同じ通知):${pushInterval * 60}(秒)])",
                        null
                    )
                    return result
                }
            }
        }

        // [2-5] 開封後通知上限
        val pushAfterOpen = metaData.opt("push_after_open") as? Int
        if (pushAfterOpen != null) {
            // This rule counts "click" events, not impressions, so it limits how often a notice is
            // shown again after it has been opened.
            val clickCount = if (afterResetDateStr != null) {
                NoticeEventDb(context.getApplicationContext())
                    .countNoticeEventData(deliveryId, "click", afterResetDateStr)
            } else {
                NoticeEventDb(context.getApplicationContext())
                    .countNoticeEventData(deliveryId, "click", null)
            }
            if (clickCount != null) {
                result.setPushAfterOpenLimit(
                    if (afterResetDateStr != null) "${afterResetDateStr}~${pushAfterOpen}/${clickCount + 1}"
                    else "$pushAfterOpen/${clickCount + 1}"
                )
                result.getPushAfterOpenLimit()
                // With push_after_open 1 and one click since the reset point, the detail is "1/2"
                // and the notice is blocked.
                if (clickCount >= pushAfterOpen) {
                    context.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "通知フリークエンシーチェック 終了(クリック通知件数が開封後通知上限以上のため [開封件数:$clickCount, 開封上限:$pushAfterOpen])",
                        null
                    )
                    return result
                }
            }
        }

        // 全チェック通過 → 通知可能
        context.getDebugLogGenerator().generateDebugLog(
            "debug",
            "通知フリークエンシーチェック 終了(通知可能)", null
        )
        result.setCheckResult(true)
        return result
    }

    /**
     * Frequency state lives entirely in NoticeEventDb and is read on each check, so nothing is
     * refreshed on the handler thread.
     */
    override fun updateState(handlerThread: HandlerThread) {
        // NOP
    }

    companion object {

        /**
         * Interprets dateStr as local midnight and re-renders that instant in UTC. In a UTC+9
         * zone, it yields the previous day at 15:00:00.000.
         */
        fun toUtcStartOfDay(dateStr: String): String {
            val localDate = parseDate(
                "$dateStr 00:00:00.000",
                "yyyy/MM/dd HH:mm:ss.SSS",
                TimeZone.getDefault().id
            )
            return formatDate(localDate, "yyyy/MM/dd HH:mm:ss.SSS", "UTC")
        }

        /**
         * Returns whole seconds from createdTimestamp to currentTime. A null or unparsable
         * timestamp becomes 0 ms, which makes the elapsed time huge, so interval rules pass.
         */
        fun elapsedSeconds(createdTimestamp: String?, currentTime: Date): Long {
            val lastMs = if (createdTimestamp != null) {
                parseDate(
                    createdTimestamp,
                    "yyyy/MM/dd HH:mm:ss.SSS",
                    TimeZone.getDefault().id
                )?.time ?: 0L
            } else {
                0L
            }
            // currentTime is rendered as UTC wall-clock text and then parsed as local time, the
            // same way createdTimestamp is parsed. The difference is therefore right when stored
            // timestamps are UTC wall-clock strings in this format.
            val nowUtcStr = formatDate(currentTime, "yyyy/MM/dd HH:mm:ss.SSS", "UTC")
            val nowMs     = parseDate(nowUtcStr, "yyyy/MM/dd HH:mm:ss.SSS", TimeZone.getDefault().id)?.time ?: 0L
            // 秒単位に切り捨ててから差を取る
            return nowMs / 1000L - lastMs / 1000L
        }

        /**
         * The "HH:mm:00" pattern drops the seconds, so the result is whole minutes expressed in
         * seconds. For example, 22:13:45 gives 79980.
         */
        fun secondsSinceMidnight(currentTime: Date): Long {
            val timeOnlyStr = "00:00:00"
            val formatStr   = "HH:mm:00"
            val zeroTime = parseDate(timeOnlyStr, formatStr, TimeZone.getDefault().id)
            val currentTimeOnly = formatDate(currentTime, formatStr, TimeZone.getDefault().id)
            val currentHMS  = parseDate(currentTimeOnly, formatStr, TimeZone.getDefault().id)
            if (currentHMS == null || zeroTime == null) return 0L
            val diffMs      = currentHMS.time - zeroTime.time
            // A negative difference is wrapped forward by one day so the result stays within a
            // day's range.
            val adjustedMs  = if (diffMs < 0L) diffMs + 24L * 60L * 60L * 1000L else diffMs
            val elapsedSec  = adjustedMs / 1000L
            return if (0L > elapsedSec) 0L else elapsedSec
        }

        /**
         * Converts "HH:mm" bounds into seconds from midnight. Input that does not split into
         * exactly two parts yields "", and a non-numeric part makes toInt throw.
         */
        fun formatTimeRange(ngTimeStart: String, ngTimeEnd: String): String {
            val startParts = ngTimeStart.split(":")
            val endParts   = ngTimeEnd.split(":")
            if (startParts.size != 2 || endParts.size != 2) return ""
            val startSec = startParts[0].toInt() * 3600 + startParts[1].toInt() * 60
            // Adding 59 makes the end minute inclusive. For example, "23:30" ends at 84659 rather
            // than 84600.
            val endSec   = endParts[0].toInt()   * 3600 + endParts[1].toInt()   * 60 + 59
            return "${startSec}s-${endSec}s"
        }
    }
}
