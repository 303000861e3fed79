/*
 * Wires up log sending when constructed: it registers the periodic send task and a cleanup task,
 * and fills the companion fields that LogPayloadBuilder reads. sendLogs is an on-demand upload
 * guarded by the same syncLock as LogSendTask, so the two never build batches at the same time. A
 * failed batch sets "log_send_failure_flg" in shared preferences, and resendLogWhenFailed reads
 * that flag. updateState sets the working flag from the SDK state and posts that retry to a helper
 * thread.
 */
package jp.co.evvetro.ppsdk.core.l2.logsendmanager

import android.os.Handler
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.consts.PP3CConst
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSendObj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSenderManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.control.SdkContext
import jp.co.evvetro.ppsdk.core.logdb.ServiceQueryTask

class LogSenderManager(private val core: SdkContext) : PP3CLogSenderManagerIF {

    init {
        val sendLogTask = LogSendTask(
            core.logDBAccessor,
            core.networkAccessor,
            core.sharePreferenceAccessor,
            core.remoteConfigAccessor
        )
        val clearLogTask = LogCleanupTask(
            core.logDBAccessor,
            core.remoteConfigAccessor
        )
        core.taskManager.addTask(sendLogTask, true)
        core.taskManager.addTask(clearLogTask, false)

        appVersion = "3.11.0"
        appName = core.applicationContext.packageName
        uuid = core.userDataAccessor.uuid
        appAuthKey = core.appSettingAccessor.getAppAuthKey()
    }

    /**
     * These fields are process-wide, so constructing a second manager overwrites the values every
     * task and builder reads.
     */
    companion object {
        var appVersion = ""
        var appName = ""
        var uuid = ""
        var appAuthKey = ""

        const val SYSTEM_CALLBACK_NAME = "GenerateUserLogCallback"
        /**
         * Read by LogSendTask and changed only in updateState.
         */
        var working = false

        // 送信時同期ロック
        val syncLock = Object()

        /**
         * Keyed by signature, so registering a signature that already exists replaces its
         * callback.
         */
        val beforeLogSendCallbacks = HashMap<String, () -> Any?>()
    }

    override fun sendRTLogs() {
        sendLogs(false)
    }

    /**
     * Unlike LogSendTask, this method does no working or interval check, runs no pre-send
     * callbacks, reads through ServiceQueryTask with retry and does not update the last send time.
     */
    fun sendLogs(isResend: Boolean) {
        synchronized(syncLock) {
            val timeStamp = System.currentTimeMillis()
            // HTTPヘッダの作成
            val headers = LogPayloadBuilder.buildHeaders(timeStamp)
            val sendURL = PP3CConst.logSendURL
            val sendList = ArrayList<PP3CLogSendObj>()

            // 送信失敗フラグ 送信を失敗した場合のみ trueになる
            var isSendFailed = false

            val querySize = core.remoteConfigAccessor.getValue("log.send_log_count", Int::class.java, 100)?: 100
            val minQuerySize = if (querySize >= 2) { querySize }else{ 2 }
            var tmpMinLogId: Long? = null
            var userLogCount = 1
            do {
                val dbTmpArr = ArrayList<PP3CLogDBEntity>()
                do {
                    // A null page returns at once, without sending batches built earlier.
                    val dbTmpSecArr = ServiceQueryTask(true, tmpMinLogId, minQuerySize, this.core.logDBAccessor).executeWithRetry() as ArrayList<PP3CLogDBEntity>? ?: return
                    dbTmpArr.addAll(dbTmpSecArr)
                    // A full page exits the inner loop through its while condition, so each batch
                    // takes one pass. A short page ends the outer loop: a resend or an empty page
                    // stops here, and otherwise the gap is filled from the false source. For
                    // example, 30 entries are topped up with 70.
                    if (dbTmpArr.size < minQuerySize) {
                        //最後まで取得しきってしまったら抜ける
                        if (dbTmpArr.size == 0 || isResend) {
                            userLogCount = 0
                            break
                        }
                        //不足分を通常ログで補う
                        val dbTmpTerArr = ServiceQueryTask(false, null, minQuerySize - dbTmpArr.size, this.core.logDBAccessor).executeWithRetry() as ArrayList<PP3CLogDBEntity>? ?: return
                        dbTmpArr.addAll(dbTmpTerArr)
                        userLogCount = 0
                        break
                    } else {
                        tmpMinLogId = dbTmpArr[dbTmpArr.size -1].id
                    }
                }while (dbTmpArr.size != minQuerySize)

                if (dbTmpArr.size != 0) {
                    // ログ生成
                    val buildLogJson = LogPayloadBuilder.buildLogJson(timeStamp, dbTmpArr)
                    sendList.add(
                        PP3CLogSendObj(
                            paramBody = buildLogJson,
                            callback = { resultStatus, _ ->
                                if (resultStatus != "200") {
                                    // The persisted flag is what lets resendLogWhenFailed retry
                                    // later. A success deletes only this batch's ids.
                                    core.sharePreferenceAccessor.putBoolean("log_send_failure_flg", true)
                                    isSendFailed = true
                                } else {
                                    val delOkIds = ArrayList<Long>()
                                    for (logObj in dbTmpArr) {
                                        delOkIds.add(logObj.id)
                                    }
                                    core.logDBAccessor.deleteLogListByIDList(delOkIds)
                                }
                            }
                        ))
                }
            }while (userLogCount != 0)

            core.networkAccessor.sendMultiLog(headers, sendURL, sendList)
            // Clears the flag only if no callback had reported a failure by this point.
            if (!isSendFailed) {
                core.sharePreferenceAccessor.putBoolean("log_send_failure_flg", false)
            }
        }
    }

    override fun addBeforeLogSendCallback(signature: String, proc: () -> Any?) {
        beforeLogSendCallbacks[signature] = proc
    }

    override fun delBeforeLogSendCallback(signature: String) {
        beforeLogSendCallbacks.remove(signature)
    }

    override fun resendLogWhenFailed() {
        // A resend passes true, so it drains only the true-source pages and never tops a short
        // page up from the false source.
        if (core.sharePreferenceAccessor.getBoolean("log_send_failure_flg", false)) {
            sendLogs(true)
        }
    }

    override fun updateState(helperHandleThread: HandlerThread) {
        val state = core.ppsdkStateAccessor.getPPSdkState()
        when (state) {
            PP3CPPSdkState.WORK -> {
                working = true
            }
            // LOADING leaves working as it was.
            PP3CPPSdkState.LOADING -> { }
            else -> {
                working = false
            }
        }

        /*ハンドラスレッドで送信失敗ログの再送を実行する*/
        val handlerHelper = Handler(helperHandleThread.looper)
        // Runs on the helper thread's looper. Any exception is caught and ignored, so a failed
        // resend does not propagate onto that thread.
        handlerHelper.post {
            try {
                resendLogWhenFailed()
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
