/*
 * Runs the notice (push notification) side of the SDK. init builds the notice context, registers
 * two background tasks with the task manager and starts a dedicated handler thread that later
 * calls post their work to. Incoming push messages, token refreshes and notification clicks are
 * routed through the private companion run helpers, which run on a handler thread and catch every
 * exception so a failure never reaches the poster. Clicks take a different entry point by API
 * level, below 31 or from 31 up, and both end in onNotificationClick, which sends an ordered
 * broadcast and opens the notification URL when no receiver reports handling it. updateState
 * watches the notice on/off state and fetches or clears the device token on each transition, and
 * every token write holds one shared lock. init must run first; until then the handler and
 * contexts are null and most calls do nothing.
 */
package jp.co.evvetro.ppsdk.notice.control

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils

import com.google.firebase.messaging.RemoteMessage

import jp.co.evvetro.ppsdk.core.interfaces.PP3CDebugLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.PPNoticeApiResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity
import jp.co.evvetro.ppsdk.notice.state.db.EntityByIdTask
import jp.co.evvetro.ppsdk.notice.util.NoticeUtils

import org.json.JSONException
import org.json.JSONObject

/**
 * Process-wide controller; the constructor is internal, so callers outside the module reach it
 * only through getInstance.
 */
class PP3NNoticeController internal constructor() {

    // 静的変数群
    // Static variables
    companion object {
        // インスタンス
        // Instance
        @JvmField var instance: PP3NNoticeController? = null

        const val ACTION_NOTICE_CLICK = "jp.co.evvetro.ppsdk.notice.action.PP_NOTICE_CLICK"

        // 同期用
        // Used for syncronize
        private val syncObj = Object()

        // プッシュ通知を通して渡される通知アクションIDのキー
        // Notice action ID key which is passed when push notice is clicked.
        private const val PUSH_NOTIFICATION_ACTION_ID_KEY: String =
            "jp.evvetro.ppsdk3.android.notice.notification_action_id"

        // 通知クリック確認待ちスレッド名
        // Thread name used while waiting for the notice click check.
        const val NOTICE_CLICK_CHECK_WAIT = "PPSDK3N:NoticeController_ClickCheckWait"

        // デバイストークン更新間隔
        // Timing logic of device token cycle updating
        const val DEVICE_TOKEN_UPDATE_INTERVAL = 86400
        const val DEVICE_TOKEN_UPDATE_TIME_KEY = "device_token_update_time"

        // スレッド名
        // Thread name
        private const val NOTICE_CONTROLLER_THREAD_NAME = "PPSDK3N:NoticeController"

        // インスタンス取得
        // Get instance
        fun getInstance(): PP3NNoticeController {
            // Creates the controller on first call and returns the same object afterwards, whether
            // or not init has run.
            return instance ?: PP3NNoticeController().also { instance = it }
        }

        /**
         * Entry for API 31 and above, run on the controller thread. It handles a click only when
         * the intent's action id differs from the stored one. For example, with "" stored, a click
         * carrying "a" is handled and "a" is saved; delivering that intent again finds "a" stored
         * and is ignored.
         */
        @JvmStatic
        private fun runCallNotificationClick(
            intent: Intent,
            noticeController: PP3NNoticeController
        ) {
            try {
                val currentClickActionIdKey =
                    intent.getStringExtra(PUSH_NOTIFICATION_ACTION_ID_KEY)
                val lastClickActionIdKey: String? =
                    noticeController.mSdkContext?.getSharePreferenceAccessor()
                        ?.getString(PUSH_NOTIFICATION_ACTION_ID_KEY, "")
                if (currentClickActionIdKey != lastClickActionIdKey) {
                    // The id is saved before the click is handled, so it stays recorded even if
                    // onNotificationClick throws into the catch below.
                    noticeController.mSdkContext?.getSharePreferenceAccessor()?.putString(
                        PUSH_NOTIFICATION_ACTION_ID_KEY,
                        currentClickActionIdKey
                    )

                    noticeController.onNotificationClick(intent)
                }
            } catch (ex: Exception) {
                ex.message
            }
        }

        /***
         * メンバ変数mNoticeContext
         */
        @JvmStatic
        private fun runOnMessageReceived(
            controller: PP3NNoticeController,
            message: RemoteMessage
        ) {
            try {
                // A missing notice context or state accessor counts as off, so the message is
                // dropped.
                val state: Boolean = controller.mNoticeContext?.noticeStateAccessor?.getNoticeState() ?: false
                if (state) {
                    controller.mNoticeContext?.notificationProcManager?.onRemotePushNotification(message)
                }
            } catch (ex: Exception) {
                ex.message
            }
        }


        @JvmStatic
        private fun runNotificationClickReceive(
            intent: Intent,
            controller: PP3NNoticeController
        ) {
            try {
                var serviceKind: String? = ""
                serviceKind = intent.getStringExtra("noticeServiceProcKind")
                // Only intents marked as a tap are handled; any other kind, or a missing extra, is
                // ignored.
                if ("doNoticeTap" == serviceKind) {
                    controller.onNotificationClick(intent)
                }
            } catch (ex: Exception) {
                ex.message
            }
        }

        /***
         * メンバ変数mSdkContext
         */
        @JvmStatic
        private fun runOnNewToken(controller: PP3NNoticeController) {
            try {
                synchronized(syncObj) {
                    // The !! calls throw when mSdkContext is null, and the catch below turns that
                    // into a no-op.
                    val context: Context = controller.mSdkContext!!.getApplicationContext()
                    val deviceToken =
                        NoticeUtils.fetchDeviceToken(context, controller.mSdkContext!!)
                    // When the fetch returns its error marker, the previously stored token is left
                    // unchanged.
                    if ("device_token_error" != deviceToken) {
                        controller.mSdkContext?.getUserDataManager()?.setDeviceToken(deviceToken)
                    }
                }

            } catch (ex: Exception) {
                ex.message
            }
        }

        /***
         * メンバ変数mSdkContext
         */
        @JvmStatic
        private fun runUpdateStateUnused(controller: PP3NNoticeController) {
            try {
                synchronized(syncObj) {
                    // Runs on an on-to-off transition: the stored token is cleared under the same
                    // lock that token fetches use.
                    controller.mSdkContext?.getUserDataManager()?.setDeviceToken(null)
                }
            } catch (ex: Exception) {
                ex.message
            }
        }

        /***
         * メンバ変数mSdkContext
         */
        @JvmStatic
        private fun runUpdateStateDevice(
            controller: PP3NNoticeController
        ) {
            try {
                Thread.currentThread().name
                if (controller.mSdkContext != null) {
                    // The Boolean result of updateDeviceToken is ignored here, so a failed fetch
                    // leaves the old token in place.
                    controller.updateDeviceToken(controller.mSdkContext!!)
                }
            } catch (ex: Exception) {
                ex.message
            }
        }

        /***
         * メンバ変数mNoticeContext
         */
        @JvmStatic
        private fun runSendNoticeLog(
            noticeId: String,
            controller: PP3NNoticeController,
            intent: Intent
        ) {
            try {
                Thread.currentThread().toString()
                // Always passes false as the second argument, whereas onNotificationClick passes
                // whether no receiver handled the click.
                controller.mNoticeContext?.noticeLogGenerator?.createNoticeClickLog(intent, false)
            } catch (ex: Exception) {
                ex.message
            }
        }
    }

    /**
     * Set by init and read by the companion helpers and the tasks it creates.
     */
    var mSdkContext: PP3CSDKContextIF? = null
    var mNoticeContext: NoticeContextImpl? = null

    // スレッド
    // Threads
    private var mNoticeControllerThread: HandlerThread? = null
    private var mNoticeControllerHandler: Handler? = null

    // 通知ステート変更検出用
    // Using for detect state change of notice feature
    private var oldState = false

    private var mDeleteNoticeEventTask: DeleteExpiredNoticeEventTask? = null
    private var mUpdateDeviceTokenTask: UpdateDeviceTokenTask? = null

    /***
     * init
     * メンバ変数mNoticeControllerHandler,mSdkContext,mNoticeContext
     */
    fun init(sdkContext: PP3CSDKContextIF) {
        mSdkContext = sdkContext
        // A new notice context is built on every call, so the tasks and the SDK context below are
        // always handed the current one.
        mNoticeContext = NoticeContextImpl(sdkContext)
        if (this.mSdkContext != null) {
            this.mDeleteNoticeEventTask =
                DeleteExpiredNoticeEventTask(this.mSdkContext!!, this.mNoticeContext!!)
            this.mUpdateDeviceTokenTask =
                UpdateDeviceTokenTask(this.mSdkContext!!, this.mNoticeContext!!, this)
            mSdkContext?.getTaskManager()?.addTask(this.mDeleteNoticeEventTask!!, false)
            mSdkContext?.getTaskManager()?.addTask(this.mUpdateDeviceTokenTask!!, false)
        }
        // Registers the notice context with the SDK context so other SDK parts can reach it.
        mSdkContext?.setNoticeContext(mNoticeContext)

        val thread = HandlerThread(NOTICE_CONTROLLER_THREAD_NAME)
        mNoticeControllerThread = thread
        thread.start()
        // All work posted to this handler runs in posting order on this single thread.
        mNoticeControllerHandler = Handler(thread.looper)
    }

    /***
     * APIs
     * APIs exposed to the outside.
     */
    fun updateState(sdkThread: HandlerThread) {
        if (mSdkContext != null) {
            val generator: PP3CDebugLogGeneratorIF? = mSdkContext!!.getDebugLogGenerator()
            generator?.generateDebugLog("debug", "通知制御 状態更新", null)
        }
        // Forwards the SDK thread to the log generator, notification manager and resource manager
        // before the transition check.
        mNoticeContext?.noticeLogGenerator?.updateState(sdkThread)
        mNoticeContext?.notificationProcManager?.updateState(sdkThread)
        mNoticeContext?.noticeResourceManager?.updateState(sdkThread)

        // ステートの変更検出用
        //State change detection
        val state: Boolean? = mNoticeContext?.noticeStateAccessor?.getNoticeState()
        // A null state skips detection and leaves oldState untouched.
        if (state != null) {
            // Example: oldState false and state true posts a token fetch; true then false posts a
            // token clear; an unchanged state posts nothing. The token work runs on sdkThread, not
            // on the controller thread.
            if (oldState == false && state == true) {
                if (sdkThread.getLooper() == null) {
                    // Returning before oldState is updated means the same transition is detected
                    // again on the next call, once the thread has a looper.
                    return
                }
                val handler = Handler(sdkThread.getLooper())
                handler.post { runUpdateStateDevice(this) }
            } else if (oldState == true && state == false) {
                if (sdkThread.getLooper() == null) {
                    return
                }
                val handler = Handler(sdkThread.getLooper())
                handler.post { runUpdateStateUnused(this) }
            }
            oldState = state
        }
    }

    /***
     * メンバ変数mNoticeControllerHandler
     */
    fun onMessageReceived(message: RemoteMessage) {
        // If init has not run, the handler is null and the message is dropped.
        mNoticeControllerHandler?.post { runOnMessageReceived(this, message) }
    }

    /***
     * メンバ変数mNoticeControllerHandler
     */
    fun onNewToken() {
        val noticeState = mNoticeContext?.noticeStateAccessor?.getNoticeState() ?: false
        if (noticeState && this.mSdkContext != null) {
            // A token refresh is scheduled only while notices are on and an SDK context exists.
            this.mNoticeControllerHandler?.post { runOnNewToken(this) }
        }
    }

    /***
     * メンバ変数mNoticeControllerHandler
     */
    fun onNotificationClickReceive(intent: Intent) {
        // API 31未満の端末でのみ処理する
        if(Build.VERSION.SDK_INT < 31){
            intent.toString()
            Thread.currentThread().toString()
            // On devices below API 31, clicks arrive through this path; the call does nothing on
            // newer devices.
            mNoticeControllerHandler?.post { runNotificationClickReceive(intent, this) }
        }
    }

    fun callNotificationClick(intent: Intent) {
        // API 31以上の端末でのみ処理する
        if(Build.VERSION.SDK_INT >= 31)
        {
            // On API 31 and above, clicks arrive through this path and are deduplicated by action
            // id.
            mNoticeControllerHandler?.post { runCallNotificationClick(intent, this) }
        }
    }

    /**
     * Blocks the calling thread until the broadcast result arrives; the shown callers run it on
     * the controller handler thread.
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun onNotificationClick(intent: Intent) {
        Thread.currentThread().toString()
        if (mSdkContext != null) {
            val generator = mSdkContext!!.getDebugLogGenerator()
            generator?.generateDebugLog("debug", "通知制御 通知クリック処理開始", null)
        }
        val notificationUrl = intent.getStringExtra("notification_url")
        val noticeKind = intent.getStringExtra("trigger_kind")
        // The trigger id and tag default to -1 when the intent lacks those extras.
        val noticeTag = intent.getIntExtra("trigger_id", -1)
        val locationTag = intent.getIntExtra("trigger_tag_id", -1)
        val event = intent.getStringExtra("trigger_event")
        val noticeID = intent.getStringExtra("notification_id")
        val eventEntity = PP3NNoticeEventDBEntity()

        if (noticeID != null) {
            // A non-numeric id makes toInt throw before any event is registered, and the exception
            // propagates to the caller.
            eventEntity.noticeID = noticeID.toInt()
        }
        val noticeTitle = intent.getStringExtra("notification_title")
        val noticeMessage = intent.getStringExtra("notification_message")

        eventEntity.noticeAction = "click"
        // The click event is stored first; its returned id later decides whether a click log is
        // written.
        val eventId = mNoticeContext?.noticeEventDBAccessor?.registerNoticeEventData(eventEntity)
        val pushStartTime = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushStart")
        val pushEndTime = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushEnd")
        val receiver = NoticeResultReceiver()
        val broadcastIntent = Intent("jp.evvetro.ppsdk3.android.notice.message")
        broadcastIntent.putExtra("messageType", "onNotificationDidTap")
        broadcastIntent.putExtra("notification_id", noticeID)
        broadcastIntent.putExtra("notification_title", noticeTitle)
        broadcastIntent.putExtra("notification_message", noticeMessage)
        broadcastIntent.putExtra("notification_url", notificationUrl)
        broadcastIntent.putExtra("trigger_kind", noticeKind)
        broadcastIntent.putExtra("trigger_id", noticeTag)
        broadcastIntent.putExtra("trigger_tag_id", locationTag)
        broadcastIntent.putExtra("trigger_event", event)
        // The push time window is copied only when both its start and its end are present.
        if (pushStartTime != null && pushEndTime != null) {
            broadcastIntent.putExtra("jp.evvetro.ppsdk3.android.notice.pushStart", pushStartTime)
            broadcastIntent.putExtra("jp.evvetro.ppsdk3.android.notice.pushEnd", pushEndTime)
        }
        if (mSdkContext != null) {
            // Restricts delivery to receivers in the app's own package.
            broadcastIntent.setPackage(mSdkContext!!.getApplicationContext().packageName)
        }
        // The result receiver gets its own looper thread, because the calling thread will be
        // blocked in await and could not run the receiver's callback.
        val clickWaitThread = HandlerThread(NOTICE_CLICK_CHECK_WAIT)
        clickWaitThread.start()
        val clickCheckHandler = Handler(clickWaitThread.looper)
        if (mSdkContext != null) {
            mSdkContext!!.getApplicationContext()?.sendOrderedBroadcast(
                broadcastIntent,
                null,
                receiver,
                clickCheckHandler,
                1,
                null,
                null
            )
        }
        // Waits on the receiver's latch until the ordered broadcast has finished.
        receiver.latch.await()
        clickWaitThread.quit()
        // When no receiver reports the click as handled and a URL exists, the URL opens with
        // ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK is needed because an application context, not an
        // activity, starts it.
        if (!receiver.resultOk && notificationUrl != null) {
            try {
                val uri = Uri.parse(notificationUrl)
                val launchIntent = Intent(Intent.ACTION_VIEW, uri)
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mSdkContext?.getApplicationContext()?.startActivity(launchIntent)
            } catch (ex: Exception) {
                // A URL that fails to parse or that no activity can open is ignored, and the click
                // log below is still written.
                ex.toString()
            }
        }
        if (eventId != null) {
            // The second argument is true when no receiver reported handling the click.
            mNoticeContext?.noticeLogGenerator?.createNoticeClickLog(intent, !receiver.resultOk)
        }
        if (mSdkContext != null) {
            val generator = mSdkContext!!.getDebugLogGenerator()
            generator?.generateDebugLog("debug", "通知制御 通知クリック処理終了", null)
        }
    }

    /**
     * Checks the id, then the notice state, then that the notice exists, and only then queues the
     * log on the controller thread. Success is returned once the task is posted, not once the log
     * is written. Example: "12a" gives the invalid-id result, and "123" while notices are off
     * gives the stopped result.
     */
    fun sendNoticeLog(noticeId: String): PPNoticeApiResult {
        Thread.currentThread().toString()
        try {
            if (!validateNoticeId(noticeId)) {
                return PPNoticeApiResult(
                    -1,
                    "通知IDが不正です"
                )
            }
            val noticeState: Boolean = mNoticeContext?.noticeStateAccessor?.getNoticeState() ?: false
            if (!noticeState) {
                return PPNoticeApiResult(
                    -1,
                    "SDKもしくは一部ライブラリが停止中です"
                )
            }
            val entity: PP3NNoticeDBEntity? = mNoticeContext?.noticeDBAccessor?.let {
                EntityByIdTask(
                    it,
                    noticeId.toInt()
                ).runWithRetry() as PP3NNoticeDBEntity?
            }
            if (entity == null) {
                return PPNoticeApiResult(
                    -1,
                    "通知IDが存在しません"
                )
            }
            val noticeData = entity.noticeData
            // Missing or malformed notice data throws here, and the catch below returns the
            // exception result.
            val infoObj = JSONObject(noticeData!!)
            val intent = Intent()
            // Builds an intent with the same extra keys a notification click carries, because both
            // kinds are passed to createNoticeClickLog.
            intent.putExtra("notification_id", noticeId)
            intent.putExtra("trigger_kind", "app")
            if (infoObj.has("url")) {
                // The URL extra is added only when the stored JSON has a url key.
                intent.putExtra("notification_url", infoObj.optString("url", ""))
            }
            mNoticeControllerHandler?.post { runSendNoticeLog(noticeId, this, intent) }
        } catch (ex: Exception) {
            ex.message
            return PPNoticeApiResult(
                -1,
                "例外が発生しました"
            )
        }
        return PPNoticeApiResult()
    }

    /***
     * Internal Methods
     * Internal methods
     */
    fun updateDeviceToken(sdkContext: PP3CSDKContextIF): Boolean {
        // Returns false on the fetch error marker and leaves the stored token as it was. It
        // returns true after storing a new token. Unlike runOnNewToken, any exception propagates
        // to the caller.
        synchronized(syncObj) {
            val token = NoticeUtils.fetchDeviceToken(sdkContext.getApplicationContext(), sdkContext)
            if ("device_token_error" == token) {
                return false
            }
            sdkContext.getUserDataManager().setDeviceToken(token)
        }
        return true
    }

    /**
     * Example: "" and "12a" fail, and "123456789012" (12 digits) fails on length. "99999999999"
     * passes, yet it overflows toInt in sendNoticeLog, which then returns the exception result.
     */
    private fun validateNoticeId(noticeIdStr: String): Boolean {
        if (noticeIdStr.length == 0) {
            return false
        }
        // Signs count as non-digits, so negative ids such as "-5" are rejected.
        if (!TextUtils.isDigitsOnly(noticeIdStr)) {
            return false
        }
        return if (noticeIdStr.length > 11) {
            false
        } else true
    }

    /***
     * Testing Methods
     * Using for black box testing
     */
    fun testGetNoticeControllerThread(): Handler? {
        // Exposes the controller handler so tests can post work to it or inspect it.
        return mNoticeControllerHandler
    }

    fun testUpdateDeviceToken(sdkContext: PP3CSDKContextIF): Boolean {
        // Test hook that runs the token update directly on the caller's thread.
        return updateDeviceToken(sdkContext)
    }

}
