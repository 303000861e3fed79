/*
 * Decides whether a notice may be shown, then either posts it to the status bar or records why it
 * was stopped. Local notices arrive through the detect-notice event registered in init and pass a
 * fixed chain: enabled state, OS permission, publish window, segment, POI and group conditions,
 * app and per-notice frequency, campaign checks, and finally an ordered broadcast the host app can
 * refuse. Remote serverPush messages skip the condition, frequency and campaign gates. updateState
 * must run first, because noticeEnabled starts false.
 */
package jp.co.evvetro.ppsdk.notice.local.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.control.NoticeContextImpl
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NConditionsResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyCheckResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNotificationProcManagerIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NPermissionResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NPublishDateResult
import jp.co.evvetro.ppsdk.notice.state.db.EntityByIdTask
import jp.co.evvetro.ppsdk.notice.util.NoticeDateUtils
import jp.co.evvetro.ppsdk.notice.util.NoticeUtils
import org.json.JSONArray
import org.json.JSONObject
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the notice process manager. It keeps a private SharedPreferences file for campaign
 * request bookkeeping. DB accessors, the frequency controller, the log generator and user info all
 * come from the NoticeContextImpl passed in.
 */
@Suppress("SameParameterValue", "SpellCheckingInspection")
internal class NoticeController (
    internal val sdkContext: PP3CSDKContextIF,
    private val components: NoticeContextImpl
)
    : PP3NNotificationProcManagerIF {

    /**
     * Both entry points check this flag. It stays false until updateState loads the stored state,
     * so until then every notice is dropped with only a debug log.
     */
    private var noticeEnabled = false
    /**
     * Holds three campaign keys that isCampaignAllowed writes: the time of the last successful
     * campaign status request, the per-trigger request times, and the last campaign response per
     * notice ID.
     */
    private val preferences : SharedPreferences = sdkContext.applicationContext.getSharedPreferences("jp.evvetro.ppsdk3.notice.pp3n_sharedpreferences", Context.MODE_PRIVATE)

    init {
        // Registering in init means events can reach handleLocalNotice as soon as the controller
        // exists, even before updateState has run. Events in that window are dropped by the
        // noticeEnabled check.
        sdkContext.detectNoticeManager.setEvent(PP3CLibraryRelayDataEntity.EventType.notice) { entity ->
            try {
                // Any exception from the gate chain stops processing of this one entity here
                // instead of reaching the detect notice manager. Examples are a ParseException on
                // a malformed publish date, a JSONException on a missing key, or a failure while
                // reading campaign preferences.
                handleLocalNotice(entity)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * Runs the gate chain for one detected local notice. The notice JSON stored in the DB under
     * the relayed notification ID drives every gate. The first gate that fails writes a block log
     * with its reason and returns. Only a notice that passes every gate and is not refused by the
     * app is posted or logged as an impression.
     */
    private fun handleLocalNotice(entity: PP3CLibraryRelayDataEntity) {
        sdkContext.debugLogGenerator.generateDebugLog("debug", "ローカル通知処理開始", null)
        // The flag is read on every event, so once updateState turns notices off, new events stop
        // being handled straight away.
        if (!noticeEnabled) {
            sdkContext.debugLogGenerator.generateDebugLog("debug", "ローカル通知処理中断(ステータス)", null)
            return
        }
        // An event without noticeDataEntity ends here with only the start debug log.
        val noticeData = entity.noticeDataEntity
        if (noticeData != null) {
            noticeData.notificationId
            // The DB row is read through EntityByIdTask.runWithRetry, with the ID narrowed to Int.
            // A null row ends the method without any block log.
            val task = EntityByIdTask(components.noticeDBAccessor, noticeData.notificationId.toInt())
            val dbEntity = task.runWithRetry() as PP3NNoticeDBEntity?
            if (dbEntity != null) {
                // noticeData is the notice definition as a JSON string. getString throws for a
                // missing type, publish_start or publish_end, and that ends processing through the
                // catch in init.
                val obj = JSONObject(dbEntity.noticeData)
                val type = obj.getString("type")
                // The OS permission check applies only to status-bar notices. Data notices
                // continue even when the app's notifications are disabled.
                if (type == "notification_bar") {
                    val helper = NotificationManagerCompat.from(sdkContext.applicationContext)
                    val isNotificationEnabled = helper.areNotificationsEnabled()
                    if (!isNotificationEnabled) {
                        // Each block log gets a NoticeLogInfo built from the relayed trigger data,
                        // so the log names both the notice and what triggered it.
                        val logInfo = NoticeLogInfo(
                            noticeId = noticeData.notificationId.toInt(),
                            triggerKind = noticeData.triggerKind.toString(),
                            triggerId = noticeData.triggerId,
                            triggerTagId = noticeData.triggerTagId,
                            triggerEvent = noticeData.triggerEvent
                        )
                        logNoticeBlock(
                            logInfo,
                            frequencyResult = null,
                            noticeFrequencyResult = null,
                            isContinue = false,
                            permissionResult = PP3NPermissionResult(enable = false),
                            publishDateResult = null,
                            segments = null,
                            poi = null,
                            group = null,
                            reason = "通知設定OFF/通知権限拒否",
                            withChannel = false
                        )
                        return
                    }
                }
                // Both dates become milliseconds from now and are clamped at zero. A start in the
                // past therefore gives 0, and so does an end in the past.
                var pushStart = obj.getString("publish_start")
                var pushEnd = obj.getString("publish_end")
                var prePushTime: Long = 0
                // An empty publish_start leaves prePushTime at 0, which counts as already started.
                if (!TextUtils.isEmpty(pushStart)) {
                    // The formatter has no zone set, so the string is parsed in the device's
                    // default time zone. A value that does not fit the pattern throws
                    // ParseException.
                    val startDate: Date? = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).parse(pushStart)
                    val nowDate = Date()
                    if (startDate != null) {
                        prePushTime = startDate.time - nowDate.time
                        if (0 > prePushTime) {
                            prePushTime = 0
                        }
                    }
                }
                // An empty publish_end leaves prePushEnd at 0. The window test below treats 0 as
                // already ended, so a definition without an end date always gets the out-of-period
                // block log.
                var prePushEnd: Long = 0
                if (!TextUtils.isEmpty(pushEnd)) {
                    val endDate: Date? = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).parse(pushEnd)
                    val nowDate = Date()
                    if (endDate != null) {
                        prePushEnd = endDate.time - nowDate.time
                        if (0 > prePushEnd) {
                            prePushEnd = 0
                        }
                    }
                }

                // 掲載開始まで59秒以内かつ掲載終了前の場合のみ処理
                if (prePushTime <= 59000 && prePushEnd > 0) {
                    // Conditions are checked in the fixed order segments, POI, group. Each one
                    // that is present must pass, so together they act as an AND.
                    if (obj.has("conditions")) {
                        val conditions = obj.getJSONObject("conditions")
                        if (conditions.has("segments")) {
                            val segments = conditions.getJSONArray("segments")
                            // Only the first segment entry chooses the matcher. If it has a logic
                            // key, that object alone goes to evaluateCondition. Otherwise every
                            // entry goes through the tag-based matcher below.
                            val data = segments.optJSONObject(0)
                            if (data != null && data.has("logic")) {
                                // Three extra keys are put into the attribute map. A condition key
                                // such as sk__lang, once its sk_ prefix is removed, then matches
                                // the device language; sk__region matches the country. _logicable
                                // is set to the string true.
                                val userSegment = sdkContext.userDataManager.userSegmentAll
                                userSegment["_logicable"] = "true"
                                userSegment["_lang"] = Locale.getDefault().language
                                userSegment["_region"] = Locale.getDefault().country
                                userSegment.toString()
                                val matched = evaluateCondition(data, userSegment)
                                if (!matched) {
                                    val logInfo = NoticeLogInfo(
                                        noticeId = noticeData.notificationId.toInt(),
                                        triggerKind = noticeData.triggerKind.toString(),
                                        triggerId = noticeData.triggerId,
                                        triggerTagId = noticeData.triggerTagId,
                                        triggerEvent = noticeData.triggerEvent
                                    )
                                    logNoticeBlock(
                                        logInfo,
                                        null,
                                        null,
                                        false,
                                        null,
                                        null,
                                        segments,
                                        null,
                                        null,
                                        "セグメントロジック条件不一致",
                                        false
                                    )
                                    return
                                }
                            } else {
                                // Tag-based matcher, used when the first segment has no logic key.
                                // Each segment object becomes one row: andor sets the row tag, and
                                // every other key, with sk_ removed, maps to its array of allowed
                                // values. The matcher is true if any row matches. A row tagged AND
                                // needs a match for every key; any other tag needs just one match.
                                val matched = fun(): Boolean {
                                    val attr = ArrayList<StringArrayMap>()
                                    try {
                                        for (i in 0 until segments.length()) {
                                            val rowObj = segments.getJSONObject(i)
                                            val matchAttr = StringArrayMap()
                                            for (key in rowObj.keys()) {
                                                if (key == "andor") {
                                                    matchAttr.tag = rowObj.getString("andor")
                                                } else {
                                                    // sk_prefix削除
                                                    val refKey = key.replace("sk_", "")
                                                    // getJSONArray throws for a value that is not an
                                                    // array. The catch below then keeps the rows already
                                                    // added and silently drops the rest.
                                                    if (rowObj.has(key)) {
                                                        val roleArray = rowObj.getJSONArray(key)
                                                        val roleStr = roleArray.toString()
                                                        val roleType = Array(roleArray.length()) {roleArray.getString(it)}
                                                        matchAttr[refKey] = roleType
                                                    }
                                                }
                                            }
                                            attr.add(matchAttr)
                                        }
                                    } catch (e: Exception) {
                                        e.message
                                    }
                                    val attributeSegment = attr
                                    // With no parsed rows, for example an empty segments array,
                                    // the matcher returns true and the segment gate passes.
                                    if (attributeSegment.size != 0) {
                                        // A null user segment map fails the gate.
                                        val userSegment = sdkContext.userDataManager.userSegmentAll ?: return false
                                        for (row in attributeSegment) {
                                            // loopCount counts the matched keys of the current row
                                            // and restarts at zero for each row.
                                            var loopCount = 0
                                            for (subKey in row.entries) {
                                                val key = subKey.key
                                                val role = subKey.value
                                                // Allowed values are scanned from last to first. The
                                                // first equal value ends the scan for that key.
                                                loop@ for (i in role.lastIndex downTo 0) {
                                                    val r = role[i]
                                                    val attrVal = userSegment[key]
                                                    when (attrVal) {
                                                        // When the user has no value for the key, an AND row
                                                        // stops scanning that key, so the row can no longer
                                                        // reach its full count. Other rows just try the next
                                                        // value, which cannot match a null either.
                                                        null -> {
                                                            // 指定属性が未設定の場合
                                                            if (row.tag != "AND") {
                                                                continue@loop
                                                            }
                                                            if (row.tag == "AND") {
                                                                break@loop
                                                            }
                                                        }
                                                    }
                                                    // Example: a row tagged AND with gender [m] and age
                                                    // [20, 30] (2 entries), for a user with gender m and
                                                    // age 30. gender matches (loopCount 1), then age
                                                    // matches on 30 (loopCount 2, equal to row.size), so
                                                    // the result is true. With tag OR, the first match
                                                    // returns true at once.
                                                    if (attrVal == r) {
                                                        if (row.tag == "AND") {
                                                            loopCount++
                                                            if (row.tag == "AND" && loopCount == row.size) {
                                                                return true
                                                            }
                                                        } else {
                                                            return true
                                                        }
                                                        break@loop
                                                    }
                                                }
                                            }
                                        }
                                        // Reached only when no row matched.
                                        return false
                                    } // if segments

                                    return true
                                }()
                                if (!matched) {
                                    val logInfo = NoticeLogInfo(
                                        noticeId = noticeData.notificationId.toInt(),
                                        triggerKind = noticeData.triggerKind.toString(),
                                        triggerId = noticeData.triggerId,
                                        triggerTagId = noticeData.triggerTagId,
                                        triggerEvent = noticeData.triggerEvent
                                    )
                                    logNoticeBlock(
                                        logInfo,
                                        null,
                                        null,
                                        false,
                                        null,
                                        null,
                                        segments,
                                        null,
                                        null,
                                        "セグメント条件不一致",
                                        false
                                    )
                                    return
                                }
                            }
                        }
                        // POI gate: each entry lists flags (HOME, WORK, OTHER) and a
                        // geoareatag_id. The gate passes on the first flag whose matching user
                        // list contains that ID. An empty poi array skips the gate.
                        if (conditions.has("poi")) {
                            val poi = conditions.getJSONArray("poi")
                            if (poi.length() != 0) {
                                var isMatch = false
                                val userInfo = components.noticeUserInfoAccessor.userInfo
                                // A user with none of the three lists is blocked with the same
                                // reason as a mismatch, without any entry being checked.
                                if (userInfo != null && (userInfo.home != null || userInfo.work != null || userInfo.other != null)) {
                                    val length = poi.length()
                                    loop@ for (i in 0 until length) {
                                        val rowObj = poi.getJSONObject(i)
                                        val poiFlagJson = rowObj.getJSONArray("POI")
                                        val poiFlags = Array(poiFlagJson.length()) {poiFlagJson.getString(it)}
                                        val poiId = rowObj.getString("geoareatag_id")

                                        for (flag in poiFlags) {
                                            // Example: an entry with POI [WORK] and geoareatag_id
                                            // "12" passes only when userInfo.work contains "12".
                                            // The same ID in home does not count, because the flag
                                            // chooses the list.
                                            if (flag == "HOME" && userInfo.home?.contains(poiId) == true) {
                                                isMatch = true
                                                break@loop
                                            } else if (flag == "WORK" && userInfo.work?.contains(poiId) == true) {
                                                isMatch = true
                                                break@loop
                                            } else if (flag == "OTHER" && userInfo.other?.contains(poiId) == true) {
                                                isMatch = true
                                                break@loop
                                            }
                                        }
                                    } // for poi

                                    if (!isMatch) {
                                        val logInfo = NoticeLogInfo(
                                            noticeId = noticeData.notificationId.toInt(),
                                            triggerKind = noticeData.triggerKind.toString(),
                                            triggerId = noticeData.triggerId,
                                            triggerTagId = noticeData.triggerTagId,
                                            triggerEvent = noticeData.triggerEvent
                                        )
                                        logNoticeBlock(
                                            logInfo,
                                            null,
                                            null,
                                            false,
                                            null,
                                            null,
                                            null,
                                            poi,
                                            null,
                                            "POI条件不一致",
                                            false
                                        )
                                        return
                                    }
                                } else {
                                    // ユーザーPOI情報が取得できない場合
                                    val logInfo = NoticeLogInfo(
                                        noticeId = noticeData.notificationId.toInt(),
                                        triggerKind = noticeData.triggerKind.toString(),
                                        triggerId = noticeData.triggerId,
                                        triggerTagId = noticeData.triggerTagId,
                                        triggerEvent = noticeData.triggerEvent
                                    )
                                    logNoticeBlock(
                                        logInfo,
                                        null,
                                        null,
                                        false,
                                        null,
                                        null,
                                        null,
                                        poi,
                                        null,
                                        "POI条件不一致",
                                        false
                                    )
                                    return
                                }

                            }
                        }
                        // Group gate: groupParams is an array of arrays of member IDs. It passes
                        // if memberGroupId holds every ID of at least one inner array. An empty
                        // groupParams skips the gate, and a user without memberGroupId is blocked.
                        if (conditions.has("group")) { // Group設定あり
                            val groupParams = conditions.getJSONArray("group")
                            if (groupParams.length() != 0) {
                                var matchCount: Int
                                val userInfo = components.noticeUserInfoAccessor.userInfo
                                //メンバーチェック(OR条件)
                                if (userInfo?.memberGroupId != null) {
                                    var isMatch = false
                                    loop@ for (i in 0 until groupParams.length()) {
                                        // matchCount restarts for each inner array, so IDs matched
                                        // for one group never count toward another.
                                        matchCount = 0
                                        val groupParamJson = groupParams.getJSONArray(i)
                                        val groupParam = Array(groupParamJson.length()) {groupParamJson.getString(it)}
                                        for (k in groupParam.lastIndex downTo 0) {
                                            //paramのメンバーIDを全て含む(AND条件)
                                            val paramMember = groupParam[k]
                                            for (id in userInfo.memberGroupId) {
                                                if (paramMember == id) {
                                                    matchCount += 1
                                                    break
                                                }
                                            }
                                            // Example: group [a, b] with memberGroupId [b, c, a].
                                            // b gives matchCount 1 and a gives 2, which equals the
                                            // size 2, so the gate passes. An empty inner array
                                            // never enters the loop and so never matches. A
                                            // repeated ID such as [a, a] is counted twice against
                                            // a single a.
                                            if (matchCount == groupParam.size) {
                                                //全部一致
                                                isMatch = true
                                                break@loop
                                            }
                                        }
                                    }
                                    if (!isMatch) {
                                        val logInfo = NoticeLogInfo(
                                            noticeId = noticeData.notificationId.toInt(),
                                            triggerKind = noticeData.triggerKind.toString(),
                                            triggerId = noticeData.triggerId,
                                            triggerTagId = noticeData.triggerTagId,
                                            triggerEvent = noticeData.triggerEvent
                                        )
                                        logNoticeBlock(
                                            logInfo,
                                            null,
                                            null,
                                            false,
                                            null,
                                            null,
                                            null,
                                            null,
                                            groupParams,
                                            "グループ条件不一致",
                                            false
                                        )
                                        return
                                    }
                                } else {
                                    // ユーザーグループ情報が取得できない場合
                                    val logInfo = NoticeLogInfo(
                                        noticeId = noticeData.notificationId.toInt(),
                                        triggerKind = noticeData.triggerKind.toString(),
                                        triggerId = noticeData.triggerId,
                                        triggerTagId = noticeData.triggerTagId,
                                        triggerEvent = noticeData.triggerEvent
                                    )
                                    logNoticeBlock(
                                        logInfo,
                                        null,
                                        null,
                                        false,
                                        null,
                                        null,
                                        null,
                                        null,
                                        groupParams,
                                        "グループ条件不一致",
                                        false
                                    )
                                    return
                                }

                            }
                        }
                    }

                    // APP頻度制御
                    val now = Date()
                    // App-level frequency is checked for the relayed notification ID at the shared
                    // now. The result is kept because impression logs record it later.
                    val noticeController =
                        components.frequencyController.checkAppFrequency(noticeData.notificationId, now)
                    // A refusal is logged with the app frequency result, so the log shows which
                    // limit was hit.
                    if (!noticeController.checkResult) {
                        // APP頻度制御NG
                        noticeData.notificationId
                        val logInfo = NoticeLogInfo(
                            noticeId = noticeData.notificationId.toInt(),
                            triggerKind = noticeData.triggerKind.toString(),
                            triggerId = noticeData.triggerId,
                            triggerTagId = noticeData.triggerTagId,
                            triggerEvent = noticeData.triggerEvent
                        )
                        logNoticeBlock(
                            logInfo,
                            noticeController,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            "APPフリークエンシー制限",
                            false
                        )
                        return
                    }

                    // 通知頻度制御
                    var backFrequency: PP3NFrequencyCheckResult? = null
                    // Per-notice frequency runs only when the definition has a frequency object,
                    // and it uses the DB entity's noticeID. Without that object, backFrequency
                    // stays null in the impression log.
                    if (obj.has("frequency")) {
                        val frequency = obj.getJSONObject("frequency")
                        val noticeId = dbEntity.noticeID
                        val noticeFrequency = components.frequencyController.checkNoticeFrequency(noticeId, frequency, now)
                        if (!noticeFrequency.checkResult) {
                            // 通知頻度制御NG
                            noticeData.notificationId
                            val logInfo = NoticeLogInfo(
                                noticeId = noticeData.notificationId.toInt(),
                                triggerKind = noticeData.triggerKind.toString(),
                                triggerId = noticeData.triggerId,
                                triggerTagId = noticeData.triggerTagId,
                                triggerEvent = noticeData.triggerEvent
                            )
                            logNoticeBlock(
                                logInfo,
                                null,
                                noticeFrequency,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                "通知フリークエンシー制限",
                                false
                            )
                            return
                        }
                        // Kept for the impression log on every path below that records one.
                        backFrequency = noticeFrequency
                    }

                    // 条件A-①キャンペーン条件(キャンペーン指定ありの場合はここで処理終了)
                    if (obj.has("conditions")) {
                        val conditions = obj.getJSONObject("conditions")
                        if (conditions.has("campaigns")) {
                            val campaigns = conditions.getJSONArray("campaigns")
                            if (!isCampaignAllowed(campaigns, noticeData.notificationId, noticeData.triggerId)) {
                                val logInfo = NoticeLogInfo(
                                    noticeId = noticeData.notificationId.toInt(),
                                    triggerKind = noticeData.triggerKind.toString(),
                                    triggerId = noticeData.triggerId,
                                    triggerTagId = noticeData.triggerTagId,
                                    triggerEvent = noticeData.triggerEvent
                                )
                                logNoticeBlock(
                                    logInfo,
                                    null,
                                    null,
                                    false,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    "キャンペーン通知状態取得API制限($campaigns)",
                                    false
                                )
                            }
                            return
                        }
                    }

                    // Becomes the negation of receiver.resultOk. It decides between posting and
                    // the app-refusal block log.
                    var isContinue = false

                    // onNotificationWillPush
                    val receiver = NoticeResultReceiver(sdkContext)
                    // The app is asked first through an ordered broadcast limited to its own
                    // package. The extras carry the notice content and publish period for that
                    // decision.
                    val intent = Intent("jp.evvetro.ppsdk3.android.notice.message")
                    intent.putExtra("messageType", "onNotificationWillPush")
                    intent.putExtra("notification_id", noticeData.notificationId.toString())
                    intent.putExtra("notification_title", obj.optString("title", ""))
                    intent.putExtra("notification_message", obj.optString("message", ""))
                    intent.putExtra("notification_data", obj.optString("data", ""))
                    intent.putExtra("notification_url", obj.optString("url", ""))
                    intent.putExtra("notification_ch", "jp.evvetro.ppsdk3.android.notice.ChannelId")
                    intent.putExtra("jp.evvetro.ppsdk3.android.notice.pushStart", pushStart)
                    intent.putExtra("jp.evvetro.ppsdk3.android.notice.pushEnd", pushEnd)
                    intent.setPackage(sdkContext.applicationContext.packageName)

                    // The result receiver runs on this dedicated HandlerThread instead of the
                    // calling thread, which blocks on the receiver's latch below. The thread is
                    // quit once the answer is read.
                    val thread = HandlerThread("PPSDK3N:NoticeController_ClickCheckWait")
                    thread.start()
                    val handler = Handler(thread.looper)
                    // The broadcast uses no receiver permission, initial code 1, and no initial
                    // data or extras. The final result is read by NoticeResultReceiver.
                    sdkContext.applicationContext.sendOrderedBroadcast(
                        intent,
                        null,
                        receiver,
                        handler,
                        1,
                        null,
                        null
                    )

                    // アプリからの応答を待つ
                    receiver.latch.await()
                    thread.quit()
                    val continueIntent = receiver.resultOk
                    isContinue = !continueIntent

                    // The impression event is built once. It is registered only on the paths that
                    // count as shown: data notices, posted status-bar notices, and other types
                    // when the app continues.
                    val impEvent = PP3NNoticeEventDBEntity()
                    impEvent.noticeID = noticeData.notificationId.toInt()
                    impEvent.noticeAction = "imp"

                    // Data notices are never posted. They are recorded as impressions whatever the
                    // app answered, and the answer is kept in the channel's continue field.
                    if (obj.getString("type") == "data") {
                        components.noticeEventDBAccessor.registerNoticeEventData(impEvent)
                        val notice = JSONObject().apply { put("id", noticeData.notificationId) }
                        val trigger = JSONObject().apply {
                            put("kind", noticeData.triggerKind.toString())
                            put("id", noticeData.triggerId)
                            put("tag_id", noticeData.triggerTagId)
                            noticeData.triggerEvent?.let { put("event", it) }
                        }
                        val channel = JSONObject().apply {
                            put("continue", isContinue)
                            put("channel_id", "jp.evvetro.ppsdk3.android.notice.ChannelId")
                            put("channel_label", NoticeUtils.getAppLabel(sdkContext))
                            put("icon", getNoticeIcon2().first)
                        }
                        components.noticeLogGenerator.createNoticeImpLog(notice, noticeController, backFrequency, trigger, channel)
                    } else {
                        if (isContinue) {
                            if (obj.getString("type") == "notification_bar") {

                                // getString throws if title, message or url is missing. That ends
                                // processing through the catch in init before anything is posted.
                                val notificationDB: HashMap<String, String> = HashMap<String, String>().apply {
                                    put("title", obj.getString("title"))
                                    put("message", obj.getString("message"))
                                    put("url", obj.getString("url"))
                                }
                                val helper = NotificationManagerCompat.from(sdkContext.applicationContext)
                                // Importance 0 is NotificationManager.IMPORTANCE_NONE, meaning the
                                // channel is turned off. A null channel, such as one not created
                                // yet, is treated as enabled.
                                val channel = helper.getNotificationChannel("jp.evvetro.ppsdk3.android.notice.ChannelId")
                                channel?.importance
                                if (channel != null && channel.importance == 0) {
                                    val logInfo = NoticeLogInfo(
                                        noticeId = noticeData.notificationId.toInt(),
                                        triggerKind = noticeData.triggerKind.toString(),
                                        triggerId = noticeData.triggerId,
                                        triggerTagId = noticeData.triggerTagId,
                                        triggerEvent = noticeData.triggerEvent
                                    )
                                    logNoticeBlock(
                                        logInfo,
                                        null,
                                        null,
                                        isContinue,
                                        PP3NPermissionResult(channelEnable = false),
                                        null,
                                        null,
                                        null,
                                        null,
                                        "PPSDK通知チャンネルOFF",
                                        true
                                    )
                                } else {
                                    // Passes the DB notice ID as text. Because isRemote defaults
                                    // to false, showNotification reads the DB row again for the
                                    // publish dates.
                                    showNotification(
                                        dbEntity.noticeID.toString(),
                                        notificationDB,
                                        noticeData
                                    )
                                    components.noticeEventDBAccessor.registerNoticeEventData(
                                        impEvent
                                    )

                                    val notice = JSONObject().apply { put("id", noticeData.notificationId) }
                                    val trigger = JSONObject().apply {
                                        put("kind", noticeData.triggerKind.toString())
                                        put("id", noticeData.triggerId)
                                        put("tag_id", noticeData.triggerTagId)
                                        noticeData.triggerEvent?.let { put("event", it) }
                                    }
                                    val channelObj = JSONObject().apply {
                                        put("continue", isContinue)
                                        put("channel_id", "jp.evvetro.ppsdk3.android.notice.ChannelId")
                                        put(
                                            "channel_label",
                                            NoticeUtils.getAppLabel(sdkContext)
                                        )
                                        put("icon", getNoticeIcon2().first)
                                    }
                                    components.noticeLogGenerator.createNoticeImpLog(
                                        notice,
                                        noticeController,
                                        backFrequency,
                                        trigger,
                                        channelObj
                                    )
                                }
                            } else {
                                // Types other than data and notification_bar are logged as
                                // impressions without any notification being posted.
                                components.noticeEventDBAccessor.registerNoticeEventData(impEvent)
                                val notice = JSONObject().apply { put("id", noticeData.notificationId) }
                                val trigger = JSONObject().apply {
                                    put("kind", noticeData.triggerKind.toString())
                                    put("id", noticeData.triggerId)
                                    put("tag_id", noticeData.triggerTagId)
                                    noticeData.triggerEvent?.let { put("event", it) }
                                }
                                val channel = JSONObject().apply {
                                    put("continue", isContinue)
                                    put("channel_id", "jp.evvetro.ppsdk3.android.notice.ChannelId")
                                    put(
                                        "channel_label",
                                        NoticeUtils.getAppLabel(sdkContext)
                                    )
                                    put("icon", getNoticeIcon2().first)
                                }
                                components.noticeLogGenerator.createNoticeImpLog(
                                    notice,
                                    noticeController,
                                    backFrequency,
                                    trigger,
                                    channel
                                )
                            }
                        } else {
                            // The app's refusal is logged with withChannel true, so the channel
                            // ID, label, continue flag and icon name are attached.
                            val logInfo = NoticeLogInfo(
                                noticeId = noticeData.notificationId.toInt(),
                                triggerKind = noticeData.triggerKind.toString(),
                                triggerId = noticeData.triggerId,
                                triggerTagId = noticeData.triggerTagId,
                                triggerEvent = noticeData.triggerEvent
                            )
                            logNoticeBlock(
                                logInfo,
                                null,
                                null,
                                isContinue,
                                null,
                                null,
                                null,
                                null,
                                null,
                                "アプリ戻り値FALSE",
                                true
                            )
                        }
                    }
                    sdkContext.debugLogGenerator.generateDebugLog("debug", "ローカル通知処理終了", null)
                    return
                } else {
                    noticeData.notificationId
                    val logInfo = NoticeLogInfo(
                        noticeId = noticeData.notificationId.toInt(),
                        triggerKind = noticeData.triggerKind.toString(),
                        triggerId = noticeData.triggerId,
                        triggerTagId = noticeData.triggerTagId,
                        triggerEvent = noticeData.triggerEvent
                    )
                    // The out-of-period log records start, end and the current device-local time
                    // in the same pattern. The current time becomes an empty string if formatting
                    // throws.
                    val nowTime = try {
                        val defaultZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
                        val tCalendar = Calendar.getInstance(defaultZone)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                            timeZone = TimeZone.getDefault()
                        }
                        sdf.format(tCalendar.time)
                    } catch (e: Exception) {
                        ""
                    }
                    // Start and end are logged as the raw strings from the definition.
                    val publish = PP3NPublishDateResult(
                        startDate = pushStart,
                        endDate = pushEnd,
                        currentDate = nowTime
                    )
                    logNoticeBlock(
                        logInfo,
                        null,
                        null,
                        false,
                        null,
                        publish,
                        null,
                        null,
                        null,
                        "通知掲載期間外",
                        false
                    )
                    return
                }
            }
        }
    }

    /**
     * Handles a Firebase data message. Only request_type serverPush posts a notification, and it
     * bypasses the DB, condition, frequency and campaign gates: it checks OS permission, asks the
     * app through the same ordered broadcast, and posts from the message data. insidePush hands an
     * ID to geoTriggerTimeout. Any other type only writes the two debug logs.
     */
    override fun onRemotePushNotification(message: RemoteMessage) {
        message.toString()

        sdkContext.debugLogGenerator.generateDebugLog("debug", "リモート通知処理開始", null)

        if (!noticeEnabled) {
            sdkContext.debugLogGenerator.generateDebugLog("debug", "リモート通知処理中断(ステータス)", null)
            return
        }
        val data = message.data
        val requestType = data["request_type"]

        if (requestType == "serverPush") {
            // A message without pp2_asns_notice_id is dropped without any log, even the closing
            // debug log. A non-numeric ID makes toInt throw NumberFormatException, which this
            // method does not catch.
            val noticeId = data["pp2_asns_notice_id"]
            if (noticeId == null) return
            // === 通知の表示可否の事前チェック ===
            val helper = NotificationManagerCompat.from(sdkContext.applicationContext)
            // The permission check runs once, before the app is asked. The channel check runs only
            // after the app agrees.
            val isNotificationEnabled = helper.areNotificationsEnabled()
            if (!isNotificationEnabled) {
                // Remote block logs carry only the notice ID, because the message provides no
                // trigger data.
                logNoticeBlock(
                    logInfo = NoticeLogInfo(noticeId = noticeId.toInt()),
                    frequencyResult = null,
                    noticeFrequencyResult = null,
                    isContinue = false,
                    permissionResult = PP3NPermissionResult(enable = false),
                    publishDateResult = null,
                    segments = null,
                    poi = null,
                    group = null,
                    reason = "通知設定OFF/通知権限拒否",
                    withChannel = false
                )
                return
            }

            // onNotificationWillPush
            var isContinue = false
            val receiver = NoticeResultReceiver(sdkContext)
            val intent = Intent("jp.evvetro.ppsdk3.android.notice.message")
            intent.putExtra("messageType", "onNotificationWillPush")
            intent.putExtra("notification_id", noticeId)
            intent.putExtra("notification_title", data["title"])
            intent.putExtra("notification_message", data["message"])
            intent.putExtra("notification_url", data["url"])
            intent.putExtra("notification_ch", "jp.evvetro.ppsdk3.android.notice.ChannelId")
            // Remote pushes are always reported to the app with trigger kind time.
            intent.putExtra("trigger_kind", "time")
            intent.setPackage(sdkContext.applicationContext.packageName)

            val thread = HandlerThread("PPSDK3N:NoticeController_ClickCheckWait")
            thread.start()
            val handler = Handler(thread.looper)
            sdkContext.applicationContext.sendOrderedBroadcast(
                intent,
                null,
                receiver,
                handler,
                1,
                null,
                null
            )

            // アプリからの応答を待つ
            receiver.latch.await()
            thread.quit()
            val continueIntent = receiver.resultOk
            isContinue = !continueIntent

            if (isContinue) {
                val channel = helper.getNotificationChannel("jp.evvetro.ppsdk3.android.notice.ChannelId")
                if (channel != null && channel.importance == 0) {
                    logNoticeBlock(
                        logInfo = NoticeLogInfo(noticeId = noticeId.toInt()),
                        frequencyResult = null,
                        noticeFrequencyResult = null,
                        isContinue = isContinue,
                        permissionResult = PP3NPermissionResult(channelEnable = false),
                        publishDateResult = null,
                        segments = null,
                        poi = null,
                        group = null,
                        reason = "PPSDK通知チャンネルOFF",
                        withChannel = true
                    )
                } else {
                    // The message data map is passed as is, so its title, message and url keys
                    // become the notification content. isRemote skips the DB lookup, and the null
                    // notice puts trigger kind time on the tap intent.
                    showNotification(noticeId, data, null, true)

                    // No frequency gate ran on this path, so the app and per-notice frequency
                    // results in the impression log are null.
                    val notice = JSONObject().apply { put("id", noticeId.toInt()) }
                    val trigger = JSONObject().apply { put("kind", "time") }
                    val channel = JSONObject().apply {
                        put("continue", isContinue)
                        put("channel_id", "jp.evvetro.ppsdk3.android.notice.ChannelId")
                        put("channel_label", NoticeUtils.getAppLabel(sdkContext))
                        put("icon", getNoticeIcon2().first)
                    }
                    components.noticeLogGenerator.createNoticeImpLog(
                        notice,
                        null,
                        null,
                        trigger,
                        channel
                    )
                }
            } else {
                val logInfo = NoticeLogInfo(noticeId = noticeId.toInt())
                logNoticeBlock(
                    logInfo,
                    null,
                    null,
                    isContinue,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "アプリ戻り値FALSE",
                    true
                )
            }
        } else
            if (requestType == "insidePush") {
                // Only a present ID is relayed. A message missing it goes straight to the closing
                // debug log. A non-numeric ID makes toInt throw NumberFormatException.
                val insideId = data["pp2_asns_inside_push_id"]
                if (insideId != null) {
                    // The inside push id is wrapped as detect data and relayed as a geo event to
                    // the inside detection. Without the id nothing is launched.
                    val relayData = PP3CLibraryRelayDataEntity()
                    val entity = PP3CLibraryRelayDataEntity.DetectDataEntity(insideId.toInt())
                    relayData.detectDataEntity = entity
                    // geoTriggerTimeout runs in a new coroutine on Dispatchers.Default, with no
                    // scope kept. This method returns without waiting for it, and nothing here can
                    // cancel it.
                    CoroutineScope(Dispatchers.Default).launch { geoTriggerTimeout(this@NoticeController, relayData) }
                }
            }

        sdkContext.debugLogGenerator.generateDebugLog("debug", "リモート通知処理終了", null)
    }

    override fun updateState(thread: HandlerThread) {
        // Both entry points read this flag, so this must run before notices are expected to be
        // processed.
        noticeEnabled = components.noticeStateAccessor.getNoticeState()
    }

    /**
     * Resolves the notification small icon. It returns the configured noticeIcon with its resource
     * entry name. If that lookup throws a RuntimeException such as Resources.NotFoundException, it
     * falls back to the application icon with an empty name. The Int is 0 when nothing resolves,
     * and showNotification then posts nothing.
     */
    private fun getNoticeIcon2(): Pair<String, Int> {

        val context = sdkContext.applicationContext
        val packageManager = sdkContext.applicationContext.packageManager
        // 最終的に通知に使用されるiconのint値を保持する
        var icon = 0
        var iconName = ""
        var findIcon = false
        try {
            // icon is assigned before the name lookup. If getResourceEntryName throws for an ID
            // that names no resource, icon keeps that configured ID while control goes to the
            // fallback.
            icon = sdkContext.appSettingAccessor.noticeIcon
            // iconのリソース名を取得
            iconName = sdkContext.applicationContext.resources.getResourceEntryName(icon)
            findIcon = true
        } catch (_: RuntimeException) {
        }
        if (!findIcon) {
            val packageName = context.packageName
            // Reads the app's own package info. A null applicationInfo leaves icon as set above:
            // the configured ID whose name lookup failed, or 0.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val aInfo = packageInfo.applicationInfo
            if (aInfo != null) {
                icon = aInfo.icon
            }
        }
        val pair = Pair(iconName, icon)
        return pair
    }

    /**
     * Builds and posts one status-bar notification. The tap target depends on API level: on S and
     * above, an action intent in the app's package wrapped in an immutable activity PendingIntent;
     * below S, an explicit broadcast to PP3NNoticeOpenReceiver. The notice ID is the PendingIntent
     * request code and, offset by 777777, the notification ID, so posting the same notice again
     * replaces its earlier notification.
     */
    @Suppress("SameParameterValue")
    private fun showNotification(
        noticeId: String,
        message: Map<String, String?>,
        notice: PP3CLibraryRelayDataEntity.NoticeDataEntity?,
        isRemote: Boolean = false
    ) {
        val intent: Intent?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = Intent("jp.co.evvetro.ppsdk.notice.action.PP_NOTICE_CLICK")
            intent.setPackage(sdkContext.applicationContext.packageName)
        } else {
            intent = Intent(sdkContext.applicationContext, PP3NNoticeOpenReceiver::class.java)
        }
        // Every tap intent carries pp3_notification_flg true, together with the notice ID, URL,
        // title and message from the map.
        intent.putExtra("pp3_notification_flg", true)
        intent.putExtra(
            "notification_id",
            "$noticeId"
        )
        intent.putExtra(
            "notification_url",
            message["url"]
        )
        intent.putExtra(
            "notification_title",
            message["title"]
        )
        intent.putExtra(
            "notification_message",
            message["message"]
        )
        // A random UUID per post gives each notification its own action ID extra.
        intent.putExtra(
            "jp.evvetro.ppsdk3.android.notice.notification_action_id",
            UUID.randomUUID().toString()
        )
        // Local notices carry their trigger kind, IDs and event name. Without a notice, the tap
        // intent only states kind time.
        if (notice != null) {
            intent.putExtra("trigger_kind", notice.triggerKind.name)
            intent.putExtra("trigger_id", notice.triggerId)
            intent.putExtra("trigger_tag_id", notice.triggerTagId)
            intent.putExtra("trigger_event", notice.triggerEvent.name)
        } else {
            intent.putExtra("trigger_kind", "time")
        }

        // Local notices also carry the publish window, read again from the DB row. If the row is
        // gone by now, those two extras are left out.
        if (!isRemote) {
            val task = EntityByIdTask(components.noticeDBAccessor, noticeId.toInt())
            val dbEntity = task.runWithRetry() as PP3NNoticeDBEntity?
            if (dbEntity != null) {
                val obj = JSONObject(dbEntity.noticeData)
                val pushStart = obj.getString("publish_start")
                val pushEnd = obj.getString("publish_end")
                intent.putExtra(
                    "jp.evvetro.ppsdk3.android.notice.pushStart",
                    pushStart
                )
                intent.putExtra(
                    "jp.evvetro.ppsdk3.android.notice.pushEnd",
                    pushEnd
                )
            }
        }
        val pendingIntent: PendingIntent?
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_ONE_SHOT lets the PendingIntent fire once. FLAG_IMMUTABLE is added only on S
            // and above, where the platform requires a mutability flag.
            PendingIntent.getActivity(sdkContext.applicationContext, noticeId.toInt(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(sdkContext.applicationContext, noticeId.toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
        }
        // ローカル通知の通知チャンネルを設定
        NoticeUtils.ensureNotificationChannel(sdkContext)
        // 通知アイコンのリソースIDを取得
        val iconPair = getNoticeIcon2()
        // An iconId of 0 means no icon could be resolved.
        val iconId = iconPair.second
        val notificationId = noticeId.toInt()
        // The builder targets the SDK channel that ensureNotificationChannel created just before.
        // The same ID is set again with setChannelId below.
        val mc =
            NotificationCompat.Builder(
                sdkContext.applicationContext,
                "jp.evvetro.ppsdk3.android.notice.ChannelId"
            )
        mc.setContentTitle(message["title"])
        mc.setContentText(message["message"])
        mc.setPriority(3)
        mc.setContentIntent(pendingIntent)
        mc.setSmallIcon(iconId)
        // Auto-cancel removes the notification from the shade once it is tapped.
        mc.setAutoCancel(true)
        // 通知チャンネルを設定
        mc.setChannelId("jp.evvetro.ppsdk3.android.notice.ChannelId")
        val notification: Notification = mc.build()
        val manager = sdkContext.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 通知が表示されているか
        var registerChannel = false
        // Posting happens only with a non-zero icon resource. Example: notice 42 is posted as
        // notification 777819, so these IDs stay apart from the raw notice ID.
        if (iconId != 0) {
            manager.notify(
                notificationId + 777777,
                notification
            )
        }
        // Scans the app's active notifications for the offset ID. If it is missing, because no
        // icon was found or the system did not show it, only a debug log with the notice and icon
        // IDs is written.
        val activeNotifications = manager.activeNotifications
        for (statusBarNotification in activeNotifications) {
            // 自分の通知の場合
            if (statusBarNotification.id == noticeId.toInt() + 777777) {
                registerChannel = true
                break
            }
        }
        if (!registerChannel) {
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "通知非生成[noticeId = $noticeId, iconID = $iconId]", null
            )
        }
    }

    /**
     * Writes one block log for a notice stopped at a gate. The notice and trigger objects are
     * always built, leaving out null trigger fields. The channel object is built only when
     * withChannel is set. A conditions result is built only when segments, poi or group is given,
     * pairing each with the user's current segment map or user info so both sides of the failed
     * comparison are logged.
     */
    private fun logNoticeBlock(
        logInfo: NoticeLogInfo,
        frequencyResult: PP3NFrequencyCheckResult?,
        noticeFrequencyResult: PP3NFrequencyCheckResult?,
        isContinue: Boolean,
        permissionResult: PP3NPermissionResult?,
        publishDateResult: PP3NPublishDateResult?,
        segments: JSONArray?,
        poi: JSONArray?,
        group: JSONArray?,
        reason: String,
        withChannel: Boolean
    ) {
        val notice = JSONObject().apply { put("id", logInfo.noticeId) }
        val trigger = JSONObject().apply {
            put("kind", logInfo.triggerKind)
            logInfo.triggerId?.let { put("id", it) }
            logInfo.triggerTagId?.let { put("tag_id", it) }
            logInfo.triggerEvent?.let { put("event", it) }
        }
        // Channel details are computed afresh for each log, including a new icon lookup.
        val channel = if (withChannel) {
            JSONObject().apply {
                put("continue", isContinue)
                put("channel_id", "jp.evvetro.ppsdk3.android.notice.ChannelId")
                put("channel_label", NoticeUtils.getAppLabel(sdkContext))
                put("icon", getNoticeIcon2().first)
            }
        } else {
            null
        }

        val conditions = if (segments != null || poi != null || group != null) {
            PP3NConditionsResult(
                segment = if (segments != null) PP3NConditionsResult.PP3NConditionSegmentData(
                    segments,
                    sdkContext.userDataManager.userSegmentAll
                ) else null,
                poi = if (poi != null) PP3NConditionsResult.PP3NConditionPoiData(
                    poi,
                    components.noticeUserInfoAccessor.userInfo
                ) else null,
                group = if (group != null) PP3NConditionsResult.PP3NConditionGroupData(
                    group,
                    components.noticeUserInfoAccessor.userInfo
                ) else null
            )
        } else null

        components.noticeLogGenerator.createNoticeBlockLog(
            notice,
            frequencyResult,
            noticeFrequencyResult,
            trigger,
            channel,
            permissionResult,
            publishDateResult,
            conditions,
            reason
        )
    }

    /**
     * Decides whether a campaign notice may go on. The checks run in order: the remote stop
     * switch, the interval since the last successful status request, the interval since this
     * trigger last reached the request, the total and daily caps, the campaign period, and the
     * optional ng_time window. Only when all pass does it request the campaign status, store the
     * outcome and return true. Any earlier failure returns false with no request made.
     */
    private fun isCampaignAllowed(campaigns: JSONArray, noticeId: Int, triggerId: Int): Boolean {
        campaigns.toString()

        val nowTime = System.currentTimeMillis()
        // キャンペーン停止設定
        val campaignStop = sdkContext.remoteConfigAccessor.getValue("push.campaign_stop", Boolean::class.java, false)
        // The switch is compared with true, so a null or false value lets processing go on.
        if (campaignStop == true) {
            return false
        }
        // キャンペーン情報取得APIのリクエスト間隔キー
        val nowInterval = sdkContext.remoteConfigAccessor.getValue("push.campaign_info_request_interval", Int::class.java, 3600)
        // The request interval is in seconds and falls back to 3600 when the remote value is null.
        val nowIntervalFix = nowInterval ?: 3600
        // 前回のキャンペーン情報取得APIリクエスト時刻
        val shrPreEtcInfo = preferences.getLong("campaign_info_requestTime", 0L)
        val sub = nowTime - shrPreEtcInfo
        // Example: with interval 3600 and the last request 1,000,000 ms ago, sub 1,000,000 <
        // 3,600,000, so the campaign is refused. The stored time changes only after a 200
        // response, so a failed request does not start this interval.
        if (sub < nowIntervalFix * 1000L) {
            return false
        }

        // 同一トリガーのイベント処理間隔
        val eventProcInterval = sdkContext.remoteConfigAccessor.getValue("push.campaign_event_proc_interval", Int::class.java, 600)
        val eventProcIntervalFix = eventProcInterval ?: 600
        // This list is a JSON array of one-key objects, each mapping a trigger ID to the time in
        // ms that trigger last reached the status request. Only the first object for the trigger
        // is examined, and the scan stops there whether or not it refuses.
        val strRequestEventProc: String? = preferences.getString("campaign_event_proc_request_list", null)
        if (strRequestEventProc != null) {
            // JSONArray throws if the stored string is not a JSON array, and the exception
            // propagates to the caller.
            val arrRequestEventProc = JSONArray(strRequestEventProc)
            val len = arrRequestEventProc.length()
            for (i in 0 until len) {
                val elementObj = arrRequestEventProc.getJSONObject(i)
                if (elementObj.has(triggerId.toString())) {
                    val subEventProc = nowTime - elementObj.getLong(triggerId.toString())
                    // Example: with the default 600 s and a stored time 300,000 ms ago, 300,000 <
                    // 600,000, so false. At 700,000 ms ago the loop breaks and the checks go on.
                    return if (subEventProc < eventProcIntervalFix * 1000L) false else {
                        break
                    }
                }
            }
        }
        // Only the first campaign object is evaluated. An empty campaigns array is refused.
        if (campaigns.length() != 0) {
            val campaign = campaigns.getJSONObject(0)
            // 条件A-③キャンペーン回数制限・条件A-④キャンペーン回数制限_日次
            if (campaign.has("cap") || campaign.has("daily_cap")) {
                // The caps use the last response stored for this notice ID. With none stored, the
                // caps are skipped and the request below supplies the first one.
                var onNoticeId: JSONObject? = null
                val strLastResponse: String? = preferences.getString("noticeid_response_relay_info", null)
                if (strLastResponse != null) {
                    val arrLastResponse = JSONArray(strLastResponse)
                    val len = arrLastResponse.length()
                    for (i in 0 until len) {
                        val elementObj = arrLastResponse.getJSONObject(i)
                        if (elementObj.has(noticeId.toString())) {
                            val str = elementObj.getString(noticeId.toString())
                            // Each stored value is the whole response as a JSON string, parsed
                            // again here.
                            onNoticeId = JSONObject(str)
                            break
                        }
                    }
                }
                onNoticeId.toString()
                if (onNoticeId != null) {
                    // 条件A-③キャンペーン回数制限
                    if (campaign.has("cap")) {
                        val stopCap = campaign.getInt("cap")
                        // getInt throws if cnt is missing. Example: cap 3 with cnt 3 is refused.
                        val nowCap: Int = onNoticeId.getInt("cnt")
                        if (nowCap >= stopCap) {
                            return false
                        }
                    }
                    // 条件A-④キャンペーン回数制限_日次
                    if (campaign.has("daily_cap")) {
                        val stopDailyCap = campaign.getInt("daily_cap")
                        // The daily counter key is daily_cnt_ plus today's yyyyMMdd in Asia/Tokyo,
                        // whatever the device zone is. If formatting throws, the key stays
                        // daily_cnt_ and is looked up as is.
                        val dateLast = StringBuilder("daily_cnt_")
                        try {
                            val tokyoTimeZone = TimeZone.getTimeZone("Asia/Tokyo")
                            val tNowCalendar = Calendar.getInstance(tokyoTimeZone)
                            val sdf = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).apply {
                                timeZone = tokyoTimeZone
                            }
                            val stringNow = sdf.format(tNowCalendar.time)
                            dateLast.append(stringNow)
                        } catch (e: Exception) {
                        }
                        // No counter for today means nothing has been counted yet, so the daily
                        // cap passes.
                        if (onNoticeId.has(dateLast.toString())) {
                            val nowDailyCap = onNoticeId.getInt(dateLast.toString())
                            if (nowDailyCap >= stopDailyCap) {
                                return false
                            }
                        }
                    }
                }
            }
            // 条件A-②キャンペーン期間判定
            if (campaign.has("start") && campaign.has("end")) {
                val startTime = campaign.getLong("start")
                val endTime = campaign.getLong("end")
                val nowDate = System.currentTimeMillis()
                if (nowDate in startTime..endTime) {
                    val frequency = if (campaign.has("frequency")) {
                        campaign.getJSONObject("frequency")
                    } else {
                        null
                    }
                    // 条件A-② ng_time指定あり
                    if (frequency?.has("ng_time") == true) {
                        val ngTimeObject = frequency.getJSONObject("ng_time")
                        ngTimeObject.toString()
                        val ngStartTime = ngTimeObject.getString("start")
                        val ngEndTime = ngTimeObject.getString("end")
                        val now = Date()

                        // Inside the ng_time window the campaign is refused before any request is
                        // made. The start and end strings are read as
                        // NoticeDateUtils.isWithinTimeRange interprets them.
                        if (NoticeDateUtils.isWithinTimeRange(now, ngStartTime, ngEndTime)) {
                            //対象期間内
                            return false
                        }
                    }
                    // The request path is built from the campaign info base URL, the hashSha256
                    // value of android/ plus the package name, the campaign ID, the notice ID, and
                    // info.json.gz.
                    val cId = campaigns.getJSONObject(0).getString("id")
                    val appId = sdkContext.applicationContext.packageName
                    val os = "android/"
                    val marge = os + appId // os + appId;
                    val hash = sdkContext.utilAccessor.hashSha256(marge)
                    val appAuthKey = sdkContext.appSettingAccessor.appAuthKey
                    val campaignInfoUrl = PP3CNetworkAccessorIF.campaignInfoUrl
                    val url = "$campaignInfoUrl/$hash/$cId/$noticeId/info.json.gz"
                    // The time recorded as the last request is the one taken when this method
                    // started, not when the response arrived.
                    val serverMs = nowTime
                    // The request also carries the package name, the app auth key, the notice and
                    // campaign IDs, and the device language and region. The result pairs the
                    // status code as text with the body.
                    val result: Pair<String?, String?> = sdkContext.networkAccessor.requestGetCampaignStatus(url = url, appName = appId, authKey = appAuthKey, noticeId = noticeId.toString(), campaignId = cId.toString(), langStr = Locale.getDefault().language, regionStr = Locale.getDefault().country)
                    val code = result.first
                    val responseJson = result.second
                    // On a 200 response the request time and body are saved. The body must parse
                    // as JSON, or JSONObject throws here.
                    if (result.first == "200") {
                        preferences.edit().putLong("campaign_info_requestTime", serverMs).apply()
                        val responseObj = JSONObject(result.second)
                        val strLastResponse: String? = preferences.getString("noticeid_response_relay_info", null)
                        val arrLastResponse = if (strLastResponse != null) JSONArray(strLastResponse) else JSONArray()
                        arrLastResponse.toString(2)
                        // 存在する場合は削除
                        val len = arrLastResponse.length()
                        for (i in 0 until len) {
                            val elementObj = arrLastResponse.getJSONObject(i)
                            if (elementObj.has(noticeId.toString())) {
                                elementObj.toString(2)
                                // JSONArray.remove shifts later elements down, so the loop stops
                                // after the first removal. The appended element then leaves one
                                // entry per notice.
                                arrLastResponse.remove(i)
                                break
                            }
                        }
                        // 追加
                        val element = JSONObject()
                        element.put(noticeId.toString(), responseObj.toString())
                        arrLastResponse.put(element)

                        arrLastResponse.toString(2)
                        preferences.edit().putString("noticeid_response_relay_info", arrLastResponse.toString()).apply()
                    } else {
                        // A non-200 result only produces a debug log. The method still records the
                        // trigger time and returns true.
                        sdkContext.debugLogGenerator.generateDebugLog("debug", "キャンペーン通知状態取得API 取得失敗(Code:" + result.first + ", Data:" + result.second + ")", null)
                    }

                    // event_proc要求時刻を保存
                    val strRequestEventProc: String? = preferences.getString("campaign_event_proc_request_list", null)
                    // The trigger time is saved whatever the response was. The same trigger cannot
                    // reach the request again until the event interval has passed.
                    val arrRequestEventProc = if (strRequestEventProc != null) JSONArray(strRequestEventProc) else JSONArray()
                    arrRequestEventProc.toString(2)
                    // 存在する場合は削除
                    val len = arrRequestEventProc.length()
                    for (i in 0 until len) {
                        val elementObj = arrRequestEventProc.getJSONObject(i)
                        if (elementObj.has(triggerId.toString())) {
                            elementObj.toString(2)
                            arrRequestEventProc.remove(i)
                            break
                        }
                    }
                    // 追加
                    val element = JSONObject()
                    element.put(triggerId.toString(), nowTime)
                    arrRequestEventProc.put(element)

                    arrRequestEventProc.toString(2)
                    preferences.edit().putString("campaign_event_proc_request_list", arrRequestEventProc.toString()).apply()
                    // True means the gates passed and the status request ran, not that the
                    // response allows the notice. The caller returns right after in either case.
                    return true
                }
            }
            return false
        }
        return false
    }

    companion object {
         /**
          * Evaluates one logic condition tree against the user's attributes. logic sets the
          * operator, and each sk_ key (prefix removed) lists allowed values. Each sub entry is
          * evaluated recursively and stored as sub_1, sub_2 and so on. OR is true on the first
          * true sub or matching key. AND needs every sub and key to be true. NOT needs every sub
          * and key to be false.
          */
         @JvmStatic
         fun evaluateCondition(data: JSONObject, attributes: HashMap<String, String>): Boolean {
            data.toString()
            attributes.toString()

            // Keys are read in JSONObject order. A sub entry may be evaluated before logic is
            // seen, which is harmless because sub results do not depend on the parent operator.
            val condition = ConditionMap()
            for (key in data.keys()) {
                if (key == "logic") {
                    val array = data.getJSONArray(key)
                    // Only the first element of the logic array is used as the operator.
                    condition.operator = array.getString(0)
                } else if (key.startsWith("sk_")) {
                    // sk_prefix削除
                    val refKey = key.replace("sk_", "")
                    if (data.has(key)) {
                        val list = data.getJSONArray(key)
                        list.toString()
                        val valueList =
                            Array(list.length()) { list.getString(it) }
                        condition[refKey] = valueList
                    }
                } else if (key == "sub") {
                    // サブ条件指定
                    val subConditions = data.getJSONArray(key)
                    subConditions.toString()
                    for (i in 0 until subConditions.length()) {
                        val subCondition = subConditions.getJSONObject(i)
                        val subKey = "sub_${i + 1}"
                        // The recursion uses the same attribute map, so nested conditions test the
                        // same user values.
                        condition.conditions[subKey] = evaluateCondition(subCondition, attributes)
                    }
                }
            }

            // Uppercasing lets values such as and or Or match the operator names. Any operator
            // other than OR, AND and NOT never returns early and ends as false.
            val operator = condition.operator.uppercase(Locale.getDefault())

            var subTrueCount = 0

            var subNotFalse = 0

            // Sub results are counted first. A false sub counts toward NOT and is otherwise
            // ignored. A true sub ends OR with true, ends NOT with false, and adds to the AND
            // count.
            val subConditions = condition.conditions
            for ((_, subResult) in subConditions) {
                if (!subResult) {
                    if (operator == "NOT") {
                        subNotFalse++
                    }
                    continue
                }

                when (operator) {
                    "OR" -> return true
                    "AND" -> subTrueCount++
                    "NOT" -> return false
                }
            }

            // Then each attribute key is checked. A missing user value never matches. A matching
            // value counts once per key. A key with no match counts toward NOT.
            for ((key, value) in condition) {
                val segValue = attributes.get(key)
                var found = false
                // Values are compared as strings, so 30 in the condition matches only the string
                // 30 in the attributes.
                for (v in value) {
                    if (segValue == null) {
                        // セグメント未設定の場合、ANDは不一致として打ち切る
                        if (operator == "AND") {
                            break
                        }
                        continue
                    }

                    if (segValue == v) {
                        when (operator) {
                            "OR" -> return true
                            "AND" -> subTrueCount++
                            "NOT" -> return false
                        }
                        // 1つでも合致した場合は以降の値を見ない
                        found = true
                        break
                    }
                }
                if (!found && operator == "NOT") {
                    subNotFalse++
                }
            }
            // For AND or NOT to succeed, every sub and every key must be counted. Example: AND
            // with sk_gender [m] and sk_age [20, 30], against gender m and age 30, counts 2 of 2
            // and is true; with age 40 it counts 1 of 2 and is false. With no keys and no subs the
            // count is 0, so AND and NOT are true and OR is false.
            val subMatchCount = condition.size + condition.conditions.size

            return if (operator == "AND" && subTrueCount == subMatchCount) {
                true
            } else (operator == "NOT" && subNotFalse == subMatchCount)
        }
    }
}
