/*
 * Acts as the single process-wide entry point of the SDK: a lazily created singleton that wraps a
 * PP3CSDKController and exposes start and stop, service flags, user identifiers and segments,
 * permission prompting and disclosure display. sharedManager must be called first; it builds the
 * instance, registers it for activity lifecycle callbacks and refreshes the controller's
 * application context on each call. serviceStart runs authentication, resource retrieval and
 * start-flag persistence on a worker thread, then saves the start options that later decide which
 * runtime permissions requestPermissionsIfNeeded and onRequestPermissionsResult ask for. The
 * service-flag setters write both an in-memory flag and a persisted store key, then call
 * updateSDKState(false) so the controller re-evaluates its state.
 */
package jp.co.evvetro.ppsdk.core

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import jp.co.evvetro.ppsdk.core.consts.PP3CUserInformationDisclosureType
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController
import jp.co.evvetro.ppsdk.core.user_information_disclosure.UserInformationDisclosureLauncher
import jp.co.evvetro.ppsdk.core.user_information_disclosure.model.DisclosureModel
import jp.co.evvetro.ppsdk.core.user_information_disclosure.view.PP3CUserInformationDisclosureWebViewActivity
import jp.co.evvetro.ppsdk.core.util.RequestHistoryStore
import androidx.core.app.ActivityCompat as PermissionUtils
import androidx.core.content.ContextCompat.checkSelfPermission

/**
 *  PPSDKのメインクラスです。
 *
 *  @attention このクラスは直接参照しないでください。 `sharedManager` からのみアクセスできます。
 */
class PPSDKManager private constructor(context : Context) : Application.ActivityLifecycleCallbacks {
    /**
     * Holds the singleton, its lock, the option key names and the start routine; runServiceStart
     * is static and receives the manager as a parameter from the worker thread.
     */
    companion object {
        /**
         * Does nothing; all setup happens lazily inside sharedManager, so callers may drop this
         * call.
         */
        @Deprecated(message = "呼び出し不要になったIF", replaceWith = ReplaceWith(expression = ""))
        @JvmStatic
        fun init(app: Application) {}

        /**
         * Keys of the option map given to serviceStart; saveSdkOption copies each present value,
         * parsed with toBoolean, into sharePreferenceAccessor under the same key, where the
         * permission methods read it back.
         */
        const val SDK_START_OPTION_REQUEST_LOCATION_PERMIT = "isRequestLocationPermit"
        /**
         * Read in addRequestBackLocationPermission for the first request and again in
         * onRequestPermissionsResult to decide on a separate follow-up background request.
         */
        const val SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT = "isRequestBackgroundLocationPermit"
        /**
         * This file reads the bluetooth, push and activity keys only in isRequestSDKPermission, to
         * decide whether the permission flow runs at all.
         */
        const val SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT = "isRequestBluetoothPermit"
        const val SDK_START_OPTION_REQUEST_PUSH_PERMIT = "isRequestPushPermit"
        const val SDK_START_OPTION_REQUEST_ACTIVITY_PERMIT = "isRequestActivityPermit"

        /**
         * Not read in this file; updateLocationAndCheckIn forwards its option map as is to
         * checkInController.
         */
        const val CHECKIN_OPTION_LOCATION_ACCURACY_MODE = "locationAccuracyMode"

        /**
         * Guarded by syncObj; stays null until the first sharedManager call builds it.
         */
        private var instance: PPSDKManager? = null
        @JvmStatic
        fun sharedManager(context: Context): PPSDKManager {
            val data = context
            // The lock makes creation and the context refresh below atomic, so concurrent first
            // calls from different threads build only one instance.
            synchronized(syncObj) {
                if (instance == null) {
                    try {
                        // The application context is cast to Application because lifecycle
                        // callbacks can only be registered on the Application object.
                        val app = data.applicationContext as Application
                        // The request history directory is set before the controller is built,
                        // under the app's own data directory, and only on first creation.
                        RequestHistoryStore.historyDir = "${app.applicationContext.applicationInfo.dataDir}/debug/history/request/"
                        // The instance is built from the application context rather than the
                        // passed activity, so the singleton does not hold an activity.
                        instance = PPSDKManager(data.applicationContext)
                        // After this registration, every resume of any activity in the app reaches
                        // onActivityResumed and triggers updateSDKState.
                        app.registerActivityLifecycleCallbacks(instance)
                        instance!!.mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "初期化 終了", null)
                    } catch (e: Exception) {
                        e.message
                    }
                }
                // Runs on every call, not only the first, so the controller's context follows the
                // latest context handed to sharedManager.
                instance!!.mSdkController.mSdkContext.applicationContext = data.applicationContext
                return instance!!
            }
        }

        /**
         * Initialized together with the companion object, so it exists before any sharedManager
         * call runs even though it is declared after that method.
         */
        private val syncObj = Any()

        /**
         * Runs on the thread started by serviceStart, so the callback is invoked on that worker
         * thread, not the main thread. Steps in order: connectivity check, app authentication if
         * not yet done, resource update, interrupt check, persisting the start flag, success
         * callback, saving options, then the permission flow. Callback codes: "0" success, "1002"
         * offline or unexpected response status, "1003" authentication failure or an unexpected
         * exception before success.
         */
        private fun runServiceStart(manager: PPSDKManager, activity: Activity, callback: ((isSuccess: String, message: String?) -> Unit), option: HashMap<String, String>?) {
            // Once true, the outer catch no longer sends "1003", so an exception in saveSdkOption
            // or the permission flow cannot follow a success callback with a failure.
            var isSuccessReported = false
            try {
                manager.mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDK起動 開始", null)
                val app = activity.applicationContext
                // The safe call makes a missing active network compare as false, so no network is
                // treated as offline and reported with "1002".
                val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // 通信できる状態であることを確認する
                if (cm.activeNetworkInfo?.isConnected == true) {
                    val sdkContext = manager.mSdkController.mSdkContext
                    manager.mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "アプリ認証API 実行前", null)
                    // アプリ認証APIが未実施の場合のみ実施する
                    if (!sdkContext.appSettingAccessor.ppsdkAuth) {
                        // The result is a pair of status code text and nullable body; the package
                        // name and stored app key are sent, and the code is matched as a string
                        // below.
                        val resActAuth = sdkContext.networkAccessor.requestAppAuth( PP3CNetworkAccessorIF.appAuthUrl, activity.applicationContext.packageName, sdkContext.appSettingAccessor.getAppAuthKey())
                        resActAuth.toString()
                        // Status mapping: "200" continues, "400" or "401" reports "1003", and any
                        // other code reports "1002"; for example a "500" response gives callback
                        // "1002" with the communication message.
                        when(resActAuth.first) {
                            "200" -> {
                                manager.mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "アプリ認証API 実行後 認証成功", null)
                                // A "200" response without a body is still treated as an
                                // authentication failure and ends the run.
                                val data = resActAuth.second ?: run {
                                    // 想定外スタック→認証失敗
                                    callback.invoke("1003", "認証に失敗しました")
                                    return
                                }
                                try {
                                    // The response is applied before ppsdkAuth is set, so if
                                    // handling throws, the flag stays false and the next
                                    // serviceStart repeats the authentication call.
                                    manager.mSdkController.mSdkContext.let { PP3CSDKController.handleAppAuthResponse(it, data) }
                                    // Kept in memory and persisted under "isSdkAuth"; while true,
                                    // later starts skip the authentication request entirely, and
                                    // serviceStop does not reset it.
                                    sdkContext.appSettingAccessor.ppsdkAuth = true   // API認証済み
                                    sdkContext.appSettingAccessor.store.putBoolean("isSdkAuth", sdkContext.appSettingAccessor.ppsdkAuth)
                                } catch (e: Exception) {
                                    e.stackTrace
                                    manager.mSdkController.mSdkContext.debugLogGenerator.storeErrorLog(e)
                                    // 想定外スタック→認証失敗
                                    callback.invoke("1003", "認証に失敗しました")
                                    return
                                }
                            }
                            "400","401" -> {
                                manager.mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","アプリ認証API 実行後 認証失敗(Code:${resActAuth.first}, Data:${resActAuth.second})", null)
                                // 認証失敗
                                callback.invoke("1003", "認証に失敗しました")
                                return
                            }
                            else -> {
                                manager.mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","アプリ認証API 実行後 認証失敗(Code:${resActAuth.first}, Data:${resActAuth.second})", null)
                                // 通信不可
                                callback.invoke("1002", "通信ができませんでした")
                                return
                            }
                        }
                    }

                    // アプリ認証後S3リソース取得
                    try {
                        // A failure while fetching or applying the resource update is caught here
                        // and does not stop the start sequence.
                        val s3res = sdkContext.s3ResourceManager.getS3ResourceUpdateInfo()
                        sdkContext.let { PP3CSDKController.handleS3ResourceResponse(it, s3res) }
                    }catch (e: Exception) {
                        e.stackTrace
                    }

                    // 停止要求済みの場合はサービスを開始しない
                    if (Thread.currentThread().isInterrupted) return
                    // PPSDKサービス開始
                    sdkContext.appSettingAccessor.ppsdkStart = true
                    // Persisted under "isSdkStart", the same key serviceStop writes false to.
                    sdkContext.appSettingAccessor.store.putBoolean("isSdkStart", sdkContext.appSettingAccessor.ppsdkStart)
                    // Set before the callback, so an exception thrown inside the callback itself
                    // or in the later steps does not produce a failure callback.
                    isSuccessReported = true
                    // The message names the loaded libraries, built by getSuccessMessage.
                    callback.invoke("0", manager.getSuccessMessage())

                    // SDKオプションの保有
                    manager.saveSdkOption(option)

                    // SDK権限起動
                    if (manager.isRequestSDKPermission()) {
                        // The permission request uses the activity passed to serviceStart and is
                        // issued from this worker thread.
                        manager.requestPermissionsIfNeeded(activity)
                    } else {
                        // SDK状態更新(権限リクエストが不要のため)
                        manager.mSdkController.updateSDKState(false)
                    }
                } else {
                    // 通信不可
                    callback.invoke("1002", "通信ができませんでした")
                    return
                }
            } catch (e: Exception) {
                // This path invokes the callback with a failure unless success was already
                // reported. It logs the error and sets the interrupt flag on the start thread itself.
                manager.mSdkController.mSdkContext.debugLogGenerator.storeErrorLog(e)
                if (!isSuccessReported) {
                    // 想定外スタック→認証失敗
                    callback.invoke("1003", "認証に失敗しました")
                }
                try {
                    Thread.currentThread().interrupt()
                } catch (e: Exception) {
                    e.stackTrace
                    manager.mSdkController.mSdkContext.debugLogGenerator.storeErrorLog(e)
                }
            } finally {
                // Runs on every exit path, including the early returns after failure callbacks.
                manager.mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDK起動 終了", null)
            }
        }
    }
    /**
     * The most recent start thread; replaced by each serviceStart and cleared by serviceStop.
     * Interrupting only sets a flag, which the run checks once, just before persisting the start
     * flag.
     */
    private var mAppAuthThread: Thread? = null
    /**
     * Built with the application context from sharedManager; its mSdkContext supplies every
     * accessor, logger and sub-controller this class uses.
     */
    private var mSdkController: PP3CSDKController = PP3CSDKController.getSdkController(context)
    /**
     * Each flag getter reads the current value from appSettingAccessor on every access and logs
     * it; nothing is cached in this class.
     */
    val serviceFlag : Boolean
        @JvmName("getServiceFlag") get() {
            val serviceFlag = mSdkController.mSdkContext.appSettingAccessor.ppsdkStart
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDKサービス起動取得 ppsdkStart:$serviceFlag", null)
            return serviceFlag
        }
    /**
     * Reflects the value last written by setGeoServiceFlag.
     */
    val geoServiceFlag : Boolean
        @JvmName("getGeoServiceFlag") get() {
            val geoServiceFlag = mSdkController.mSdkContext.appSettingAccessor.geoStart
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ジオサービス起動取得 isGeoStart:$geoServiceFlag", null)
            return geoServiceFlag
        }
    /**
     * Reflects the value last written by setBeaconServiceFlag.
     */
    val beaconServiceFlag : Boolean
        @JvmName("getBeaconServiceFlag") get() {
            val beaconServiceFlag = mSdkController.mSdkContext.appSettingAccessor.beaconStart
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ビーコンサービス起動取得 isBeaconStart:$beaconServiceFlag", null)
            return beaconServiceFlag
        }
    /**
     * Reflects the value last written by setNoticeServiceFlag.
     */
    val noticeServiceFlag : Boolean
        @JvmName("getNoticeServiceFlag") get() {
            val noticeServiceFlag = mSdkController.mSdkContext.appSettingAccessor.noticeStart
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "通知サービス起動取得 isNoticeStart:$noticeServiceFlag", null)
            return noticeServiceFlag
        }
    /**
     * Reflects the value last written by setLocationGxServiceFlag.
     */
    val locationGxServiceFlag : Boolean
        @JvmName("getLocationGxServiceFlag") get() {
            val locationGxServiceFlag = mSdkController.mSdkContext.appSettingAccessor.locationGxStart
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "LocationGXサービス起動取得 isLocationGxStart:$locationGxServiceFlag", null)
            return locationGxServiceFlag
        }
    /**
     * Read through userDataAccessor, while setPushMemberId writes through userDataManager.
     */
    val pushMemberId : String?
        @JvmName("getPushMemberId") get() {
            val pushMemberId = mSdkController.mSdkContext.userDataAccessor.pushMemberId
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "配信会員ID取得 pushMemberId:$pushMemberId", null)
            return pushMemberId
        }
    val deviceToken : String?
        @JvmName("getDeviceToken") get() {
            val deviceToken = mSdkController.mSdkContext.userDataAccessor.deviceToken
             mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "デバイストークン取得 deviceToken:$deviceToken", null)
            return deviceToken
        }
    /**
     * Exposed to Java as getPPUUID because of the JvmName annotation, not getUuid.
     */
    val uuid : String?
        @JvmName("getPPUUID") get() {
            val uuid = mSdkController.mSdkContext.userDataAccessor.getUuid()
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "UUID取得 uuid:$uuid", null)
            return uuid
        }
    /**
     * Read through userDataAccessor, while setLogLinkId writes through userDataManager.
     */
    val logLinkId : String?
        @JvmName("getLogLinkId") get() {
            val logLinkId = mSdkController.mSdkContext.userDataAccessor.logLinkId
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ログ連携ID取得 logLinkId:$logLinkId", null)
            return logLinkId
        }
    /**
     * Returns a new HashMap built from userSegmentAll, so changes the caller makes to the result
     * do not alter the stored segments.
     */
    val userSegmentHash : HashMap<String, String>
        @JvmName("getUserSegmentHash") get() {
            val userSegmentHash = HashMap(mSdkController.mSdkContext.userDataAccessor.userSegmentAll)
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザーデータハッシュ取得 UserSegmentHash:$userSegmentHash", null)
            return userSegmentHash
        }

    /**
     * Returns at once; the result arrives through the callback. A start already running is
     * interrupted first, which only stops it if it has not yet passed its interrupt check.
     */
    public fun serviceStart(activity: Activity, option: HashMap<String, String>?, callback: (isSuccess: String, message: String?) -> Unit) {
        mAppAuthThread?.interrupt()
        mAppAuthThread = Thread { runServiceStart(this, activity, callback, option) }
        mAppAuthThread?.start()
    }
    public fun serviceStop() {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDK停止 開始", null)
        // Interrupting the pending start thread makes it return at its interrupt check instead of
        // setting the start flag and reporting success.
        mAppAuthThread?.interrupt()
        mAppAuthThread = null
        // Clears the start flag in memory and under "isSdkStart"; the authentication flag is left
        // as it is, so the next start skips authentication.
        mSdkController.mSdkContext.appSettingAccessor.ppsdkStart = false
        mSdkController.mSdkContext.appSettingAccessor.store.putBoolean("isSdkStart", mSdkController.mSdkContext.appSettingAccessor.ppsdkStart)
        // SDK状態更新
        mSdkController.updateSDKState(false)
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDK停止 終了", null)
    }
    /**
     * Independent of serviceStart: stores the flag in memory and under "isGeoStart", then lets the
     * controller re-evaluate its state.
     */
    public fun setGeoServiceFlag(isGeoStart : Boolean) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ジオサービス起動設定 isGeoStart:$isGeoStart", null)
        mSdkController.mSdkContext.appSettingAccessor.geoStart = isGeoStart
        mSdkController.mSdkContext.appSettingAccessor.store.putBoolean("isGeoStart", isGeoStart)
        // SDK状態更新
        mSdkController.updateSDKState(false)
    }
    /**
     * Same pattern as the geo setter, using the "isBeaconStart" key.
     */
    public fun setBeaconServiceFlag(isBeaconStart : Boolean) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ビーコンサービス起動設定 isBeaconStart:$isBeaconStart", null)
        mSdkController.mSdkContext.appSettingAccessor.beaconStart = isBeaconStart
        mSdkController.mSdkContext.appSettingAccessor.store.putBoolean("isBeaconStart", isBeaconStart)
        // SDK状態更新
        mSdkController.updateSDKState(false)
    }
    /**
     * Same pattern as the geo setter, using the "isNoticeStart" key.
     */
    public fun setNoticeServiceFlag(isNoticeStart : Boolean) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "通知サービス起動設定 isNoticeStart:$isNoticeStart", null)
        mSdkController.mSdkContext.appSettingAccessor.noticeStart = isNoticeStart
        mSdkController.mSdkContext.appSettingAccessor.store.putBoolean("isNoticeStart", isNoticeStart)
        // SDK状態更新
        mSdkController.updateSDKState(false)
    }
    /**
     * Same pattern as the geo setter, using the "isLocationGxStart" key.
     */
    public fun setLocationGxServiceFlag(isLocationGxStart : Boolean) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "LocationGXサービス起動設定 isLocationGxStart:$isLocationGxStart", null)
        mSdkController.mSdkContext.appSettingAccessor.locationGxStart = isLocationGxStart
        mSdkController.mSdkContext.appSettingAccessor.store.putBoolean("isLocationGxStart", isLocationGxStart)
        // SDK状態更新
        mSdkController.updateSDKState(false)
    }
    /**
     * Returns false and keeps the old value when a non-null id fails validation; null skips
     * validation and is assigned as is. The old value is logged before validation, so rejected
     * calls are logged too.
     */
    public fun setPushMemberId(pushMemberId: String?): Boolean {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","配信会員ID設定 設定前 oldValue:${mSdkController.mSdkContext.userDataAccessor.pushMemberId}", null)

        // Non-null ids must be ASCII letters and digits only, at most 128 characters; for example
        // "member01" passes, while "member-01" fails because of the hyphen.
        if (pushMemberId != null && !validationCheck(pushMemberId, 128)) return false

        mSdkController.mSdkContext.userDataManager.pushMemberId = pushMemberId
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","配信会員ID設定 設定後 newValue:${mSdkController.mSdkContext.userDataAccessor.pushMemberId}", null)
        return true
    }
    /**
     * Unlike pushMemberId, only length is checked: any characters are accepted up to 160, and null
     * is assigned without a check.
     */
    public fun setLogLinkId(logLinkId: String?): Boolean {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","ログ連携ID設定 設定前 oldValue:${mSdkController.mSdkContext.userDataAccessor.logLinkId}", null)

        if (logLinkId != null && logLinkId.length > 160) return false

        mSdkController.mSdkContext.userDataManager.logLinkId = logLinkId
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","ログ連携ID設定 設定後 newValue:${mSdkController.mSdkContext.userDataAccessor.logLinkId}", null)
        return true
    }
    /**
     * Reads through userDataManager and logs the key with its value, which may be null.
     */
    public fun getUserSegmentWithKey(key: String): String? {
        val userSegment = mSdkController.mSdkContext.userDataManager.getUserSegment(key)
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザセグメント指定キー取得 key:$key, segment:$userSegment", null)

        return userSegment
    }
    /**
     * Key and non-null value must each be ASCII letters and digits of at most 9 characters; a null
     * value skips that check. For example key "age" with value "20s" is stored, while value
     * "abcde12345" (10 characters) returns false and nothing is written.
     */
    public fun setUserSegmentWithKey(key: String, value: String?): Boolean {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","ユーザセグメント設定 設定前 key:$key, oldValue:${mSdkController.mSdkContext.userDataManager.getUserSegment(key)}", null)

        if (!validationCheck(key, 9)) {
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","ユーザセグメント設定 key validation error", null)
            return false
        }
        if (value != null && !validationCheck(value, 9)) {
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","ユーザセグメント設定 value validation error", null)
            return false
        }

        mSdkController.mSdkContext.userDataManager.setUserSegment(key, value)
        // The stored value is read back through userDataAccessor after being written through
        // userDataManager.
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","ユーザセグメント設定 設定後 key:$key, newValue:${mSdkController.mSdkContext.userDataAccessor.getUserSegment(key)}", null)
        return true
    }
    /**
     * Removes every stored segment at once, unlike setUserSegmentWithKey, which changes one key.
     */
    public fun clearUserSegment() {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザセグメントクリア", null)
        mSdkController.mSdkContext.userDataManager.clearUserSegmentAll()
    }
    /**
     * Delegates entirely to checkInController; the completion is invoked from there, not from this
     * class.
     */
    public fun updateLocationAndCheckIn(activity: Activity, option: HashMap<String, String>?, completion: (isSuccess: String?, checkInResultStatus: String?, checkInResult: PPCheckInResult?) -> Unit) {
        mSdkController.mSdkContext.checkInController.updateLocationAndCheckIn(activity, option, completion)
    }
    /**
     * Collects foreground location, library-specific and background permissions into one list. If
     * the list is non-empty, it requests them with code 62301 and returns without updating state,
     * leaving that to onRequestPermissionsResult; otherwise it updates the SDK state right away.
     */
    fun requestPermissionsIfNeeded(activity: Activity) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "SDK権限ダイアログ表示処理 開始", null)
        try {
            val permitList = ArrayList<String>()
            val sdkContext = mSdkController.mSdkContext
            // 位置情報権限チェック
            if(sdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_LOCATION_PERMIT)) {
                // Only fine location is checked, but coarse is added with it whenever fine is
                // denied.
                if(PackageManager.PERMISSION_DENIED == checkSelfPermission(activity.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    permitList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    permitList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
            }
            // ライブラリ個別権限チェック
            mSdkController.addLibraryPermissionsIfNeeded(permitList)
            // バックグランド権限チェック
            addRequestBackLocationPermission(activity, permitList)
            if( 0 < permitList.size ) {
                mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報権限ダイアログ表示(リクエスト権限:${permitList})", null)
                // Code 62301 is the value onRequestPermissionsResult matches to decide on the
                // follow-up background request.
                PermissionUtils.requestPermissions(
                    activity,
                    permitList.toTypedArray(),
                    62301
                )
                // Returns before the end log; the SDK state update happens when the permission
                // result arrives.
                return
            }else{
                // SDK状態更新(権限リクエストが不要のため)
                mSdkController.updateSDKState(false)
            }
        }catch (e: Exception) {
            // Any exception is swallowed; the end log below is still written, but no state update
            // happens on this path.
            e.stackTrace
        }
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報権限ダイアログ表示処理 終了", null)
    }

    /**
     * Appends the background location permission to permitList only when the rules below allow it
     * on the running API level; errors are swallowed and leave the list as it was.
     */
    private fun addRequestBackLocationPermission(activity: Activity, permitList: ArrayList<String>) {
        try {
            // バージョン取得
            val apiLev = Build.VERSION.SDK_INT
            // 対象アプリ情報取得
            val context = activity.applicationContext
            // From TIRAMISU on, the flags-object overload of getApplicationInfo is used; older
            // levels take the plain int flags.
            val appInfo = if (apiLev >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(0)
                )
            } else {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    0
                )
            }
            // The do/while(false) gives a block that break can leave, skipping the append below.
            do {
                // 前面権限がない場合はバックグランド権限要求を行わない
                if (30 <= apiLev && PackageManager.PERMISSION_DENIED == checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) && PackageManager.PERMISSION_DENIED == checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    if (30 <= appInfo.targetSdkVersion) break
                }
                // 位置情報権限でダイアログが存在する場合は重複ダイアログを防ぐ ※アプリにダイアログが存在する場合
                if (30 <= apiLev && 0 != permitList.size) break;
                // バックグランド権限リクエストを行う
                val sdkContext = mSdkController.mSdkContext
                // Requires the background option to be stored as true and background location to
                // be still denied.
                if (sdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT)
                    && PackageManager.PERMISSION_DENIED == checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                ) {
                    //位置情報権限と連動する。
                    permitList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            } while (false)
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * 位置情報権限リクエストのコールバック実行
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        val permLen = permissions.size
        val resultLen = grantResults.size
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog(
            "debug",
            "権限結果処理 開始",
            null
        )
        // バックグランド位置情報権限リクエストが必要かチェックする。
        // 前面位置情報権限が有効化されていてバックグランド位置情報権限の有効化SDKオプションが有効であるか
        // バックグランド位置情報権限が無効である場合、バックグランド位置情報権限リクエスト
        val permissionList = ArrayList<String>()
        // The permissions and grant results are copied into lists only for the log line below.
        permissions.iterator().forEach { element -> permissionList.add(element)}
        val grantResultList = ArrayList<Int>()
        grantResults.iterator().forEach { element -> grantResultList.add(element)}
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","権限ダイアログ表示結果(requestCode:${requestCode}, permissions:${permissionList}, grantResult:${grantResultList}})", null)

        val sdkContext = mSdkController.mSdkContext
        // Built from the current permission state rather than grantResults: the background option
        // is true, background is denied and fine location is granted.
        val isRequestBgPermission = sdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT)
                                && (PackageManager.PERMISSION_DENIED == checkSelfPermission(activity.applicationContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                                && (PackageManager.PERMISSION_GRANTED ==  checkSelfPermission(activity.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION))
        // バックグランド、位置情報チェック
        if( 62301 == requestCode && isRequestBgPermission){
            // バックグランド位置情報権限リクエスト
            val permitList = ArrayList<String>()
            permitList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","位置情報権限ダイアログ表示(リクエスト権限:${permitList})", null)
            // Asks for background location alone, with a separate code 62303.
            PermissionUtils.requestPermissions(
                activity,
                permitList.toTypedArray(),
                62303)
            // Returns without a state update or end log; the result of the 62303 request brings
            // the state update.
            return
        }else{
            // SDK状態更新
            mSdkController.updateSDKState(false)
        }
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "権限結果処理 終了", null)
    }

    /**
     * Returns true only when the string is all ASCII letters and digits and no longer than length;
     * for example "ABC123" with length 9 passes, "ABC 123" fails on the space.
     */
    private fun validationCheck(checkStr : String, length : Int) : Boolean {
        //正規表現チェック 半角英数のみか否か
        if (!Regex("^[0-9A-Za-z]*$").matches(checkStr)) return false
        return checkStr.length <= length
    }
    /**
     * True when any of the location, bluetooth, push or activity options is stored as true. The
     * background option alone does not count: with only "isRequestBackgroundLocationPermit" set to
     * "true", this returns false and runServiceStart updates the state instead of prompting.
     */
    private fun isRequestSDKPermission() : Boolean {
        val sdkContext = mSdkController.mSdkContext
        if(sdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_LOCATION_PERMIT)){
            return true
        }
        if(sdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT)){
            return true
        }
        if(sdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_PUSH_PERMIT)){
            return true
        }
        if(sdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_ACTIVITY_PERMIT)){
            return true
        }
        return false
    }

    /**
     * A null map removes all five option keys; otherwise each key present is stored as its
     * toBoolean value and each absent key is removed, so no option carries over from an earlier
     * start.
     */
    private fun saveSdkOption(option: HashMap<String, String>?) {
        option.toString()
        if(null==option){
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_LOCATION_PERMIT)
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT)
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT)
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_PUSH_PERMIT)
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_ACTIVITY_PERMIT)
        }else {
            // toBoolean is true only for "true" in any letter case; for example "TRUE" stores
            // true, while "yes" or "1" stores false.
            if (option.containsKey(SDK_START_OPTION_REQUEST_LOCATION_PERMIT)) {
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_LOCATION_PERMIT,
                    option[SDK_START_OPTION_REQUEST_LOCATION_PERMIT]!!.toBoolean()
                )
            } else {
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(
                    SDK_START_OPTION_REQUEST_LOCATION_PERMIT
                )
            }
            if (option.containsKey(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT)) {
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT,
                    option[SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT]!!.toBoolean()
                )
            } else {
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(
                    SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT
                )
            }
            if (option.containsKey(SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT)) {
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT,
                    option[SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT]!!.toBoolean()
                )
            } else {
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(
                    SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT
                )
            }
            if (option.containsKey(SDK_START_OPTION_REQUEST_PUSH_PERMIT)) {
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_PUSH_PERMIT,
                    option[SDK_START_OPTION_REQUEST_PUSH_PERMIT]!!.toBoolean()
                )
            } else {
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(
                    SDK_START_OPTION_REQUEST_PUSH_PERMIT
                )
            }
            if (option.containsKey(SDK_START_OPTION_REQUEST_ACTIVITY_PERMIT)) {
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_ACTIVITY_PERMIT,
                    option[SDK_START_OPTION_REQUEST_ACTIVITY_PERMIT]!!.toBoolean()
                )
            } else {
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(
                    SDK_START_OPTION_REQUEST_ACTIVITY_PERMIT
                )
            }
        }
    }

    /**
     * Appends the name of each library whose version is non-null, in the fixed order ADID, GEO,
     * NOTICE, BEACON, LOCATIONGX, separated by hyphens. For example, with only geoVer and
     * beaconVer set the text ends in "GEO-BEACON"; with none set only the prefix remains.
     */
    private fun getSuccessMessage() : String {
        val builder = StringBuilder("認証に成功しました。ロードしたライブラリ:")
        // Records whether a name has been written, so a hyphen goes before every name but the
        // first.
        var and = false
        if (mSdkController.mSdkContext.appSettingAccessor.adidVer != null) {
            builder.append("ADID")
            and = true
        }
        if (mSdkController.mSdkContext.appSettingAccessor.geoVer != null) {
            if (and) builder.append("-")
            builder.append("GEO")
            and = true
        }
        if (mSdkController.mSdkContext.appSettingAccessor.noticeVer != null) {
            if (and) builder.append("-")
            builder.append("NOTICE")
            and = true
        }
        if (mSdkController.mSdkContext.appSettingAccessor.beaconVer != null) {
            if (and) builder.append("-")
            builder.append("BEACON")
            and = true
        }
        if (mSdkController.mSdkContext.appSettingAccessor.locationGxVer != null) {
            if (and) builder.append("-")
            builder.append("LOCATIONGX")
            and = true
        }
        return builder.toString()
    }



    /**
     * Shows the disclosure in the style chosen by type. The callback is stored in the launcher's
     * static listener first, replacing any listener from an earlier call. Any exception, including
     * one from building the model, is caught and the method returns without showing anything.
     */
    public fun showUserInformationDisclosure(activity: Activity, type : PP3CUserInformationDisclosureType, option: HashMap<String, String>, callback: () -> Unit) {
        try {
            activity.toString()
            type.toString()
            option.toString()
            callback.toString()
            UserInformationDisclosureLauncher.listener = callback
            // The model is built from the application context and the chosen type; its
            // disclosureUrl feeds the WebView branch.
            val model = DisclosureModel(activity.applicationContext!!, type)
            when (type) {
                PP3CUserInformationDisclosureType.Dialog -> {
                    UserInformationDisclosureLauncher.launchDisclosure(activity, model)
                }
                PP3CUserInformationDisclosureType.WebView -> {
                    val intent = Intent(activity, PP3CUserInformationDisclosureWebViewActivity::class.java)
                    // The URL travels to the WebView activity as an intent extra under this key.
                    intent.putExtra("INTENT_KEY_HTML_URL_PATH", model.disclosureUrl)
                    activity.startActivity(intent)
                }
                PP3CUserInformationDisclosureType.LowerHalfView -> {
                    UserInformationDisclosureLauncher.launchDisclosureWithFlag(activity, model)
                }
            }
        } catch (e: Exception) {
            // 表示失敗時は何もしない
        }
    }

    /* Activityライフサイクル */
    override fun onActivityCreated(activity: Activity, bundle : Bundle?) {
    }
    override fun onActivityDestroyed(activity: Activity) {
    }
    override fun onActivityPaused(activity: Activity) {
    }
    /**
     * Each resume of any activity in the app, including the app's own screens, triggers an SDK
     * state update through the registration done in sharedManager.
     */
    override fun onActivityResumed(activity: Activity) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug","フォアグラウンドイベント(onActivityStarted) activity:${activity::class.java.name}", null)
        mSdkController.updateSDKState(false)
    }
    override fun onActivitySaveInstanceState(activity: Activity, bundle : Bundle) {
    }
    override fun onActivityStarted(activity: Activity) {
    }
    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * Internal, so visible only within the same module; exposes the controller and success message
     * for tests.
     */
    internal fun testGetSDKController(): PP3CSDKController {
        return this.mSdkController
    }
    internal fun testGetSuccessMessage(): String {
        return getSuccessMessage()
    }

}
