/*
 * Builds the SDK's "user" log, a JSON record with "user", "device" and "app" sections taken from
 * stored SDK data, Build constants, system services and permission checks, and registers it
 * through the log database accessor. Construction wires it in: it queues a UserLogGenerateTask
 * that waits on two named pre-tasks, and hands a before-send callback to the log sender manager
 * that calls generateUserLog. Each generation first runs every callback added through
 * addUserLogGeneratorCallback, then builds the three sections. It skips registering when the
 * result matches the previous log within one second. All generation runs under a private lock,
 * which also guards the last log time and content used for that check, while updateState keeps the
 * ready flag in step with the SDK state.
 */
package jp.co.evvetro.ppsdk.core.l2.userlog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.HandlerThread
import android.os.Process
import android.os.UserManager
import android.telephony.TelephonyManager

import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserLogGeneratorIF
import jp.co.evvetro.ppsdk.core.control.SdkContext

import org.json.JSONArray
import org.json.JSONObject

import androidx.core.app.NotificationManagerCompat

/**
 * The shared SdkContext supplies every accessor used here (user data, app settings, preferences,
 * log database, task and sender managers) and the application Context for system services.
 */
internal class UserLogCollector(@JvmField val core: SdkContext) : PP3CUserLogGeneratorIF {

    //sync.
    private val lock = Any()

    /**
     * 準備完了状態
     */
    @JvmField var ready = false

    /**
     * 最終ユーザーログ生成日時（ミリ秒値）
     */
    private var lastLogTime = 0L

    /**
     * 最終生成ユーザーログのJSONオブジェクト
     */
    private var lastLog: JSONObject? = null

    /**
     * "user"ログ生成コールバック
     */
    private class GenerateUserLogCallback(collector: UserLogCollector) : () -> Boolean {
        /**
         * Keeps the collector so the sender-side callback can run generation on the same instance
         * and lock.
         */
        private val collector = collector
        /**
         * Always reports true: the id returned by generateUserLog, including -1 when nothing was
         * registered, is discarded.
         */
        override fun invoke() : Boolean {
            collector.generateUserLog()
            return true
        }
    }

    /**
     * "user"ログ生成コールバックリスト
     */
    companion object {
        /**
         * Held in the companion object, so every instance shares one map; registering an id that
         * is already present replaces its earlier callback.
         */
        private val generatorCallbacks = HashMap<String, ()->Any>()
    }

    /**
     * The prerequisite names are added before the task is handed to the task manager, so they are
     * already in place when the manager receives it.
     */
    init {
        // "user" 生成ログ生成タスクの追加
        val genLogTask = UserLogGenerateTask(this)
        genLogTask.mPreTasks.add("PP3AAdidManager_GetAdidTask")
        genLogTask.mPreTasks.add("PP3NNoticeController_UpdateDeviceTokenTask")
        core.taskManager.addTask(genLogTask, false)
        core.logSenderManager.addBeforeLogSendCallback("GenerateUserLogCallback", GenerateUserLogCallback(this) as (() -> Boolean))
    }

    /**
     * "user"情報生成
     */
    private fun buildUserInfo() : JSONObject {
        val userInfo = JSONObject()


        // ログ連結IDの設定
        userInfo.put("log_link_id", core.userDataAccessor.logLinkId)

        // セグメントを取得する（全てのセグメントを格納するため）
        val segments = HashMap(core.userDataAccessor.userSegmentAll)

        // Each segment becomes {"key": k, "values": [v]}, with the single value wrapped in a
        // one-element array; for example {"age": "20s"} gives [{"key": "age", "values": ["20s"]}].
        // The map was copied first, and "segments" is left out entirely when it is empty.
        val segLogs = JSONArray()
        if (!segments.isEmpty()) {
            for ((key, value) in segments) {
                val segJson = JSONObject()
                val valuesJSON = JSONArray()
                valuesJSON.put(value)
                segJson.put("key", key)
                segJson.put("values", valuesJSON)
                segLogs.put(segJson)
            }
            userInfo.put("segments", segLogs)// ユーザー情報にセグメント情報を付与
        }

        // ADID設定
        if (null != core.appSettingAccessor.adidVer) {
            // ADID取得
            userInfo.put("adid", core.userDataAccessor.adid)
            // 追跡制限(AdTrackingLimit)
            userInfo.put("ad_tracking_limit", core.userDataAccessor.adTrackingLimit)
            // ADID_ADIDを取得したIDフラグ
            if(core.sharePreferenceAccessor.getKeyFlag("adid_AD_ID")) {
                // Written only when getKeyFlag reports the stored key, so an unset flag is omitted
                // rather than sent as false.
                userInfo.put("adid_AD_ID", core.sharePreferenceAccessor.getBoolean("adid_AD_ID", false))
            }
        }
        // 旧型UUIDを設定
        val oldUuid = core.userDataAccessor.olduuid
        // A null or empty old UUID leaves "o_uuid" out of the section.
        if (oldUuid != null && oldUuid.isNotEmpty()) {
            userInfo.put("o_uuid", oldUuid)
        }
        return userInfo
    }

    /**
     * "device"情報生成
     */
    private fun buildDeviceInfo() : JSONObject {
        val deviceInfo = JSONObject()
        var timeZone: String?
        var tel: TelephonyManager = core.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The code field comes from the SIM operator, while the name comes from the registered
        // network operator; each is added below only when its string is non-empty.
        var networkOperator = tel.getSimOperator()
        var networkOperatorName = tel.getNetworkOperatorName()
        try {
            // The "Z" pattern yields the RFC 822 offset of the default zone, for example "+0900"
            // for UTC+9. If formatting throws, timeZone stays null, and org.json's put with a null
            // value removes the key, so "time_zone" is then absent.
            val sdf = SimpleDateFormat("Z", Locale.US)
            timeZone = sdf.format(Date())
        } catch (e: Exception) {
            e.message
            timeZone = null
        }
        deviceInfo.put("os_ver", Build.VERSION.RELEASE)
        deviceInfo.put("brand", Build.BRAND)
        deviceInfo.put("model", Build.MODEL)
        if (networkOperator.length > 0) deviceInfo.put(
            "network_operator_code",
            networkOperator
        )
        if (networkOperatorName.length > 0) deviceInfo.put(
            "network_operator_name",
            networkOperatorName
        )
        deviceInfo.put("time_zone", timeZone)
        // Taken from the default Locale, so a Japanese-language device set to Japan reports "ja"
        // and "JP".
        deviceInfo.put("language", Locale.getDefault().getLanguage())
        deviceInfo.put("region", Locale.getDefault().getCountry())
        return deviceInfo
    }


    /**
     * "app"情報生成
     */
    private fun buildAppInfo() : JSONObject {
        val appInfo = JSONObject()

        // アプリ情報
        val pInfo =
            core.applicationContext.getPackageManager().getPackageInfo(core.applicationContext.getPackageName(), 0)
        // バージョン
        appInfo.put("ver", pInfo.versionName)
        // From API 28 the long version code is used; on older levels the deprecated int code is
        // widened, so "build_int" is always a long.
        @Suppress("DEPRECATION") val versionCode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode else pInfo.versionCode.toLong()
        appInfo.put("build_int", versionCode)
        // Android 15 導入の private space 状態確認
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            var resPrivateSpace = false
            if (core.applicationContext.getSystemService(Context.USER_SERVICE) is UserManager) {
                try {
                    (core.applicationContext.getSystemService(Context.USER_SERVICE) as UserManager)?.let {
                        val isSystemUser: Boolean = it.isSystemUser
                        val isManagedProfile: Boolean = it.isManagedProfile
                        val isProfile: Boolean = it.isProfile
                        val serialNumber: Long = it.getSerialNumberForUser(Process.myUserHandle())

                        // True only for a profile user that is neither the system user nor a
                        // managed profile; any exception from the UserManager calls leaves it
                        // false.
                        resPrivateSpace = !isSystemUser && !isManagedProfile && isProfile
                    }
                }catch (e: Exception){
                    e.message
                }
            }
            appInfo.put("private_space", resPrivateSpace)
        }
        // ppsdk情報
        val ppsdkInfo = JSONObject()
        // ppsdk ver
        ppsdkInfo.put("ver", "3.11.0")
        // ppsdk start
        if (null != core.appSettingAccessor.ppsdkStart) {
            // Each optional ppsdk field is added only when its setting is non-null, so absent
            // features leave their keys out.
            var ppsdkStart = core.appSettingAccessor.ppsdkStart
            ppsdkInfo.put("start", ppsdkStart)
        }

        // ppsdk geo_ver
        if (null != core.appSettingAccessor.geoVer) {
            val geo_ver = core.appSettingAccessor.geoVer
            ppsdkInfo.put("geo_ver", geo_ver)
        }

        // ppsdk geo_start
        if (null != core.appSettingAccessor.geoStart) {
            val geo_start = core.appSettingAccessor.geoStart
            ppsdkInfo.put("geo_start", geo_start)
        }

        // ppsdk notice _ver
        if (null != core.appSettingAccessor.noticeVer) {
            val notice_ver = core.appSettingAccessor.noticeVer
            ppsdkInfo.put("notice_ver", notice_ver)
        }

        // ppsdk notice_start
        if (null != core.appSettingAccessor.noticeStart) {
            val notice_start = core.appSettingAccessor.noticeStart
            ppsdkInfo.put("notice_start", notice_start)
        }

        // ppsdk beacon_ver
        if (null != core.appSettingAccessor.beaconVer) {
            val beacon_ver = core.appSettingAccessor.beaconVer
            ppsdkInfo.put("beacon_ver", beacon_ver)
        }

        // ppsdk beacon_start
        if (null != core.appSettingAccessor.beaconStart) {
            val beacon_start = core.appSettingAccessor.beaconStart
            ppsdkInfo.put("beacon_start", beacon_start)
        }

        // ppsdk adid_ver
        if (null != core.appSettingAccessor.adidVer) {
            val adid_ver = core.appSettingAccessor.adidVer
            ppsdkInfo.put("adid_ver", adid_ver)
        }

        // ppsdk debug_ver
        val debug_ver = core.appSettingAccessor.debugVer
        // Unlike its neighbours this is always put, so a null debug version silently removes the
        // key instead of being skipped.
        ppsdkInfo.put("debug_ver", debug_ver)

        // ppsdk locationgx_ver
        if (null != core.appSettingAccessor.locationGxVer) {
            val locationgx_ver = core.appSettingAccessor.locationGxVer
            ppsdkInfo.put("locationgx_ver", locationgx_ver)
        }

        // ppsdk locationgx_start
        if (null != core.appSettingAccessor.locationGxStart) {
            val locationgx_start = core.appSettingAccessor.locationGxStart
            ppsdkInfo.put("locationgx_start", locationgx_start)
        }
        appInfo.put("ppsdk", ppsdkInfo)

        // ー 端末情報(位置情報)
        val deviceLocationInfo = JSONObject()

        // 位置情報の有効/無効状態
        val lm: LocationManager =
            core.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // "enable", "coarse", "fine" and "bg" are always written as booleans, whatever the
        // permission results.
        if (lm.isLocationEnabled()) {
            deviceLocationInfo.put("enable", true)
        } else {
            deviceLocationInfo.put("enable", false)
        }

        // COARSE
        if (core.applicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            deviceLocationInfo.put("coarse", true)
        } else {
            deviceLocationInfo.put("coarse", false)
        }
        // FINE
        if (core.applicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            deviceLocationInfo.put("fine", true)
        } else {
            deviceLocationInfo.put("fine", false)
        }
        // BG
        if (core.applicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            deviceLocationInfo.put("bg", true)
        } else {
            deviceLocationInfo.put("bg", false)
        }
        // 設定されている測位利用によるアプリごとの設定
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
        val client: SettingsClient = LocationServices.getSettingsClient(core.applicationContext)
        // The request has no location requests added, so the response only reports the device's
        // current settings states.
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        // 処理完了通知まで待ち合わせを行う
        val latch = CountDownLatch(1)
        // The listener fills deviceLocationInfo before it is attached to appInfo. getResult throws
        // if the task failed, and then the three usable flags are left out. countDown sits outside
        // the try, so the latch is released on every path.
        task.addOnCompleteListener { completedTask ->
            try {
                val states: LocationSettingsStates? = completedTask.getResult().getLocationSettingsStates()
                if (states != null) {
                    if (states.isGpsUsable()) {
                        deviceLocationInfo.put("gps_usable", true)
                    } else {
                        deviceLocationInfo.put("gps_usable", false)
                    }
                    if (states.isNetworkLocationUsable()) {
                        deviceLocationInfo.put("network_usable", true)
                    } else {
                        deviceLocationInfo.put("network_usable", false)
                    }
                    if (states.isBleUsable()) {
                        deviceLocationInfo.put("ble_usable", true)
                    } else {
                        deviceLocationInfo.put("ble_usable", false)
                    }
                }
            } catch (e: Exception) {
                e.message
            }
            latch.countDown()
        }
        // Blocks the generating thread, while it still holds the generation lock, until the
        // settings task has completed and its listener has run.
        latch.await()
        appInfo.put("loc", deviceLocationInfo)

        // - Bluetooth情報
        if (null != core.appSettingAccessor.beaconVer) {
            // Built only when a beacon version is set. Each key is copied from preferences only
            // when its flag exists, so the object can be empty.
            val bluetoothInfo = JSONObject()
            // bluetooth access
            if(core.sharePreferenceAccessor.getKeyFlag("bluetooth_access")) {
                bluetoothInfo.put("access", core.sharePreferenceAccessor.getBoolean("bluetooth_access", false))
            }
            // bluetooth admin
            if(core.sharePreferenceAccessor.getKeyFlag("bluetooth_admin")) {
                bluetoothInfo.put("admin", core.sharePreferenceAccessor.getBoolean("bluetooth_admin", false))
            }
            // bluetooth scan
            if(core.sharePreferenceAccessor.getKeyFlag("bluetooth_scan")) {
                bluetoothInfo.put("scan", core.sharePreferenceAccessor.getBoolean("bluetooth_scan", false))
            }
            // bluetooth enable
            if(core.sharePreferenceAccessor.getKeyFlag("bluetooth_enable")) {
                bluetoothInfo.put("enable", core.sharePreferenceAccessor.getBoolean("bluetooth_enable", false))
            }
            appInfo.put("bluetooth", bluetoothInfo)

        }
        // - WIfI
        var wifiInfo = JSONObject()
        // WifiManagerを取得
        val wifiManager: WifiManager =
            core.applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager

        // "enable" is written only when ACCESS_WIFI_STATE is granted, because the Wi-Fi state is
        // read only in that branch.
        if (core.applicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            // access
            wifiInfo.put("access", true)
            // enable
            if (wifiManager.isWifiEnabled()) {
                wifiInfo.put("enable", true)
            } else {
                wifiInfo.put("enable", false)
            }
        } else {
            wifiInfo.put("access", false)
        }
        if (core.applicationContext.checkCallingOrSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            // admin
            wifiInfo.put("admin", true)
        } else {
            wifiInfo.put("admin", false)
        }
        appInfo.put("wifi", wifiInfo)

        /* - Push情報
        {
            "enable": true,
            "device_token": "****************************",
            "ppm_ver": "3",
            "member_id": "*************"
        }
        */
        val pushInfo = JSONObject()
        // push 通知設定状態取得
        val context = this@UserLogCollector.core.applicationContext
        // Device token and member id are put directly, so a null value leaves that key out, while
        // "ppm_ver" is the fixed string "3".
        val enable = NotificationManagerCompat.from(context).areNotificationsEnabled()
        pushInfo.put("enable", enable)
        // device_token 取得
        val device_token = this@UserLogCollector.core.userDataAccessor.deviceToken
        pushInfo.put("device_token", device_token)
        // ppm_ver
        pushInfo.put("ppm_ver", "3")
        // member_id
        val pushMemberId = this@UserLogCollector.core.userDataAccessor.pushMemberId
        pushInfo.put("member_id", pushMemberId)
        appInfo.put("push", pushInfo)

        // - アクティビティ情報
        val activityInfo = JSONObject()
        // The permission is checked by its string name, and "pm_rec" is true only when it is
        // granted.
        var pmsStatus = this.core.applicationContext.checkCallingOrSelfPermission("android.permission.ACTIVITY_RECOGNITION")
        if (pmsStatus == PackageManager.PERMISSION_GRANTED ){
            activityInfo.put("pm_rec", true)
        }else{
            activityInfo.put("pm_rec", false)
        }
        appInfo.put("activity", activityInfo)

        return appInfo
    }

    /**
     * ユーザーログ生成コールバック追加
     * @param {String} id 識別子
     * @param {Function()} call 実行コールバック
     */
    override fun addUserLogGeneratorCallback(id: String, call: () -> Any) {
        // Callbacks are run in map order at the start of each generateUserLog, and their return
        // values are ignored.
        generatorCallbacks.put(id, call)
    }

    /**
     * ユーザーログ生成コールバック削除
     * @param {String} id 識別子
     */
    override fun delUserLogGeneratorCallback(id: String) {
        // Removing an id that was never added does nothing.
        generatorCallbacks.remove(id)
    }


    /**
     * "user"ログ生成（ログ登録を行う）
     * @return {Long} ログ登録済の場合、ID。生成しなかった場合、-1。
     */
    override fun generateUserLog() : Long {
        // The lock keeps generations from interleaving and keeps lastLogTime and lastLog
        // consistent between the duplicate check and their update.
        synchronized(lock) {
            // 初期化
            var id : Long = -1

            Thread.currentThread()
            // ユーザーログ生成コールバック実行
            for ((id, call) in generatorCallbacks) {
                // Callbacks run before any section is built, so data they refresh is seen by the
                // builders.
                call()
            }

            var logObject : JSONObject = JSONObject() //ユーザーログ
            // Taken before the sections are built, so the time spent building, including the
            // location-settings wait, does not count toward the one-second window.
            var nowTime : Long = System.currentTimeMillis() //現在日時

            var userInfo = buildUserInfo()
            var deviceInfo = buildDeviceInfo()
            var appInfo = buildAppInfo()

            // 前ログ作成日時から1秒以内のログ、かつ前回生成したログと同一内容である場合、ログ出力を行わない
            if (nowTime - lastLogTime <= 1000) {
                // The log is dropped, returning -1, when it comes within 1000 ms of the last one
                // and all three sections match it as strings. For example, with the last log at
                // 10,000, a match at 10,800 (difference 800) is skipped, while one at 11,001
                // (difference 1001) is registered. A skip does not move lastLogTime, so the window
                // is always measured from the last log that was recorded.
                val nLastLog : JSONObject? = lastLog
                if (nLastLog != null && userInfo.toString() == nLastLog.get("user").toString()
                    && deviceInfo.toString() == nLastLog.get("device").toString()
                    && appInfo.toString() == nLastLog.get("app").toString()) {
                    return id
                }
            }

            // ログJSONオブジェクトに各種データをセット
            logObject.put("type", "user")
            logObject.put("time",nowTime)
            // The log index comes from preferences and is stored together with type and time at
            // the top level.
            logObject.put("log_idx", core.sharePreferenceAccessor.getLogIdx())// ログインデックス番号を取得

            logObject.put("user", userInfo)
            logObject.put("device", deviceInfo)
            logObject.put("app", appInfo)

            // ログDA登録（登録したIDを返す）
            id = core.logDBAccessor.registerLog("user",logObject.toString(),true)

            // ログ生成時刻を更新
            if (id > -1) {
                // The creation time in preferences is refreshed only when registration returned an
                // id. lastLogTime and lastLog below are updated even when it returned -1.
                core.sharePreferenceAccessor.putLong("user_log_create_interval",Date().time)
            }

            // 計算に使用する最終ログ生成日時を現在値に更新
            lastLogTime = nowTime
            // 最終ログを今回のログとする
            lastLog = logObject

            // 実行元スレッド(処理スレッドであること)
            Thread.currentThread()

            return id
        }
    }

    /**
     * WORK marks the collector ready, LOADING keeps the current value, and any other state clears
     * it.
     */
    override fun updateState(workThread: HandlerThread) {
        val state = core.ppsdkStateAccessor.getPPSdkState()
        when(state){
            PP3CPPSdkState.WORK -> ready = true
            PP3CPPSdkState.LOADING -> ready = ready
            else -> ready = false
        }
    }
}
