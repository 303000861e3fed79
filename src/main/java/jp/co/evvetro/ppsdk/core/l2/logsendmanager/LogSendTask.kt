/*
 * Runs as a scheduled task that uploads stored logs in batches, but only while
 * LogSenderManager.working is set and only once the configured interval has passed since the last
 * recorded send. Under the shared syncLock it runs the registered pre-send callbacks, then pages
 * through getLogList called with true. The first "user"-type entry it finds is carried at the head
 * of every later batch, and batches are filled from getLogList called with false once the first
 * source runs short. Each batch becomes one PP3CLogSendObj whose callback deletes that batch's ids
 * on status "200". All batches go to sendMultiLog together, and the send time is stored unless a
 * callback flagged a failure.
 */
package jp.co.evvetro.ppsdk.core.l2.logsendmanager

import android.content.Context
import jp.co.evvetro.ppsdk.core.consts.PP3CConst
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSendObj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF
import java.util.Date

class LogSendTask(
    private val logDbAccessor: PP3CLogDBAccessorIF,
    private val networkAccessor: PP3CNetworkAccessorIF,
    private val preferenceAccessor: PP3CSharePreferenceAccessorIF,
    private val remoteConfigAccessor: PP3CRemoteConfigAccessorIF
) : PP3CBaseTask("PP3CLogSenderManager_SendLogTask") {

    override fun doTask(ctx: Context): Int {
        // ログ送信 Logを組み立てAPIを呼び出しログ送信
        if (LogSenderManager.working) {
            val curTime = Date().time
            val sentTime = preferenceAccessor.getLong("log_send_last_time", 0L)
            // A stored time of 0 means no send has been recorded yet. A stored time at or after
            // the current time also skips the interval check, so the send goes ahead.
            if (sentTime != 0L && curTime > sentTime) {
                // 前回送信から送信間隔が経過していなければ送信しない
                remoteConfigAccessor.getValue("log.send_log_interval", Int::class.java, 86400)?.let {
                    // The interval is in seconds, with a default of 86400. For example, with
                    // sentTime = 1,000,000 ms the task skips any run before 87,400,000 ms, and
                    // that skip returns 1 just like a completed run.
                    if (sentTime + it * 1000L > curTime) {
                        return 1
                    }
                }
            }
            synchronized(LogSenderManager.syncLock) {
                for (beforeFunc in LogSenderManager.beforeLogSendCallbacks) {
                    // These callbacks run on every pass, even when the database turns out to be
                    // empty. The system callback is held back until logs are known to exist.
                    if (LogSenderManager.SYSTEM_CALLBACK_NAME != beforeFunc.key) {
                        beforeFunc.value.invoke()
                    }
                }

                // This fetch of at most one entry only checks that logs exist. A null result ends
                // the task with -1.
                val dbTmpList = this.logDbAccessor.getLogList(null, null, 1) ?: return -1

                // 送信失敗フラグ 送信を失敗した場合のみ trueになる
                var isSendFailed = false
                val len = dbTmpList.size
                if (len > 0) {
                    // The system callback runs after the existence check and before paging starts,
                    // so any logs it writes can land in this run's batches.
                    LogSenderManager.beforeLogSendCallbacks[LogSenderManager.SYSTEM_CALLBACK_NAME]?.invoke()
                    // One timestamp is shared by the headers and every batch body.
                    val timeStamp = System.currentTimeMillis()
                    // HTTPヘッダの作成
                    val headers = LogPayloadBuilder.buildHeaders(timeStamp)
                    val sendURL = PP3CConst.logSendURL

                    // 1回の送信で扱うログ件数（最低2件）
                    val querySizeConf = remoteConfigAccessor.getValue("log.send_log_count", Int::class.java, 100) ?: 100
                    // The batch size is raised to at least 2, for example a config value of 1
                    // becomes 2. That leaves room for the carried user log plus one other entry.
                    val querySize = if (querySizeConf >= 2) { querySizeConf } else { 2 }

                    val sendList = ArrayList<PP3CLogSendObj>()

                    var userLogCount = 1
                    var tmpULog: PP3CLogDBEntity? = null
                    var userBuildFlag = true
                    //次回指定ログID
                    var tmpMinLogId: Long? = null
                    // userLogCount works as a continue flag: it drops to 0 once a source returns
                    // fewer entries than were asked for.
                    do {
                        //ログ配列を準備
                        val logList = ArrayList<PP3CLogDBEntity>()
                        //userログがあれば先頭に追加
                        tmpULog?.let { logList.add(it) }
                        //userログを構築する必要があれば
                        if (userBuildFlag) {
                            // Only the remaining slots are asked for. For example, with querySize
                            // 100 and a carried user log, 99 entries are requested.
                            val deltaCount = querySize - logList.size
                            val logListTmp = logDbAccessor.getLogList(true, tmpMinLogId, deltaCount) ?: return -1
                            // userログ未取得なら取得したログから探す
                            if (logListTmp.size > 0 && tmpULog == null) {
                                for (logData in logListTmp) {
                                    if (logData.logType == "user") {
                                        tmpULog = logData
                                        break
                                    }
                                }
                            }
                            logList.addAll(logListTmp)
                            if (logList.size != 0 && logList.size >= querySize) {
                                // A full page keeps the last id as the continuation point for the
                                // next request.
                                tmpMinLogId = logList[logList.size - 1].id
                            } else {
                                // A short page means the true-source entries have run out. The
                                // rest is filled from the false source, starting fresh with a null
                                // id. For example, 1 user log plus 40 entries asks for 59 more,
                                // and fewer than 59 ends the loop.
                                userBuildFlag = false
                                val _count = querySize - logList.size
                                //通常ログ部分の不足ログを取得
                                val secTmpArr = logDbAccessor.getLogList(false, null, _count) ?: return -1
                                logList.addAll(secTmpArr)
                                tmpMinLogId = if (secTmpArr.size > 0) secTmpArr[secTmpArr.size - 1].id else null
                                //ログの取得が指定件数に満たないなら終了
                                if (logList.size != querySize) { userLogCount = 0 }
                            }
                        } else {
                            val deltaCount = querySize - logList.size
                            val logListTmp = logDbAccessor.getLogList(false, tmpMinLogId, deltaCount) ?: return -1
                            logList.addAll(logListTmp)
                            if (logList.size == querySize) {
                                tmpMinLogId = logList[logList.size - 1].id
                            } else {
                                userLogCount = 0
                            }
                        }
                        val logSize = logList.size
                        // The first batch is sent whenever it is non-empty. A later batch holding
                        // a single entry, such as only the carried user log, is not sent, and its
                        // entries stay in the database.
                        if (logSize > 0 && ((sendList.size > 0 && logSize != 1) || sendList.size <= 0)) {
                            // 2件目以降の送信単位では1件のみのリストは送信しない
                            val bodyVal = LogPayloadBuilder.buildLogJson(timeStamp, logList)
                            sendList.add(PP3CLogSendObj(
                                paramBody = bodyVal,
                                callback = { resultStatus, _ ->
                                    if (resultStatus != "200") {
                                        // 送信に失敗 送信日時の更新はしない
                                        isSendFailed = true
                                    } else {
                                        // The delete list is built from this iteration's own
                                        // logList, including the carried user log. So a successful
                                        // batch removes exactly the entries it sent.
                                        val delOkIds = ArrayList<Long>()
                                        for (logObj in logList) {
                                            delOkIds.add(logObj.id)
                                        }
                                        logDbAccessor.deleteLogListByIDList(delOkIds)
                                    }
                                }
                            ))
                        }
                    } while (userLogCount != 0)
                    networkAccessor.sendMultiLog(headers, sendURL, sendList)
                }
                // Also reached when the database was empty, so an empty run still records a send
                // time. curTime is the time taken before the send, not after it.
                if(!isSendFailed) {
                    preferenceAccessor.putLong("log_send_last_time", curTime)
                    preferenceAccessor.putBoolean(
                        "log_send_failure_flg",
                        false
                    )
                }
            }
        }
        // Returns 1 whether the task sent, skipped or was idle. Only a null database result gives
        // -1.
        return 1
    }
}
