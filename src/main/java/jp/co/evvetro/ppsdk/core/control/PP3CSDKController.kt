/*
 * Boots the core SDK: on construction it migrates data left by an older SDK layout, builds the
 * SdkContext, loads optional feature modules by reflection and starts state updates on controller
 * threads. Migrated location entities and WiFi batches wait in two fields until the first
 * runUpdateSdkState hands them to the location DB and the WiFi log generator and then nulls them.
 * Each updateSDKState call starts a new HandlerThread, passes it to every component and loaded
 * module, and queues the update on it. The shared updateLock keeps updates that land on different
 * threads from running at once. The mWork flag is recomputed on each update, and a change triggers
 * user log generation and log sending.
 */
package jp.co.evvetro.ppsdk.core.control

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import jp.co.evvetro.ppsdk.core.control.s3resourcemanager.ResourceManager
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.core.logdb.ContextHolder
import jp.co.evvetro.ppsdk.core.logdb.LocationDataListQuery
import jp.co.evvetro.ppsdk.core.logdb.LocationListQuery
import jp.co.evvetro.ppsdk.core.util.RequestHistoryFlusher
import jp.co.evvetro.ppsdk.core.util.RequestHistoryStore
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.ObjectOutputStream
import java.util.concurrent.CountDownLatch
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress(
    "NOTHING_TO_INLINE",
    "UNUSED_PARAMETER",
    "UNUSED_ANONYMOUS_PARAMETER",
    "UNUSED_VARIABLE",
    "UNUSED_LAMBDA_EXPRESSION",
    "USELESS_CAST",
    "RedundantIf",
    "RedundantSuspendModifier",
    "CascadeIf",
)
/**
 * Construction does all the one-time work: it migrates older storage, builds the SdkContext, loads
 * the optional modules and starts the first asynchronous state update.
 */
class PP3CSDKController internal constructor(context: Context) {
    /**
     * Reads and rewrites the preference files and paths during migration, and holds the crCache
     * and wifiCache that init turns into inherited data.
     */
    private lateinit var mVersionUpManager: LocalStorageManager
    private var mSdkEventHandler: Handler? = null
    private var mSdkEventThread: HandlerThread? = null
    /**
     * Counter appended to each controller thread's name, so every updateSDKState call starts a
     * thread with a distinct name.
     */
    private var threadIndex = 0L
    /**
     * Location entities carried over from older storage. The first runUpdateSdkState registers
     * them in the location DB and then nulls this field, so each entity is registered once.
     */
    private var mOldLocationList: ArrayList<PP3CLocationDBEntity>? = null
    /**
     * WiFi log entries grouped into JSONArrays of at most ten each, consumed and nulled in the
     * same way as mOldLocationList.
     */
    private var mOldWiFiDataList: ArrayList<JSONArray>? = null
    lateinit var mSdkContext: SdkContext
    /**
     * Last known working flag, compared before and after each update to decide whether user logs
     * must be generated and sent.
     */
    private var mWork = false
    /**
     * Optional module controllers. Each is null when its class is absent, fails to load, or its
     * stored version does not match.
     */
    private var mDebugLibraryIF: PP3CLibraryIF? = null
    private var mNoticeLibraryIF: PP3CLibraryIF? = null
    private var mGeoLibraryIF: PP3CLibraryIF? = null
    private var mAdidLibraryIF: PP3CLibraryIF? = null
    private var mBeaconLibraryIF: PP3CLibraryIF? = null
    private var mLocationGxLibraryIF: PP3CLibraryIF? = null
    companion object {
        private const val ADID_MANAGER_CLASS_NAME = "jp.co.evvetro.ppsdk.adid.PP3AAdidLibrary"
        private const val BEACON_MANAGER_CLASS_NAME = "jp.co.evvetro.ppsdk.beacon.l2.PP3BBeaconLibrary"
        private const val DEBUG_CONTROLLER_CLASS_NAME = "jp.co.evvetro.ppsdk.debug.l2.PP3DDebugController"
        private const val GEO_CONTROLLER_CLASS_NAME = "jp.co.evvetro.ppsdk.geo.l2.PP3GGeoLibrary"
        private const val LOCATIONGX_MANAGER_CLASS_NAME = "jp.co.evvetro.ppsdk.locationgx.l2.PP3LLocationGxLibrary"
        private const val NOTICE_CONTROLLER_CLASS_NAME = "jp.co.evvetro.ppsdk.notice.control.PP3NNoticeLibrary"
        private const val REMOTE_CONFIG_CALLBACK_ID = "PPSDK3C:RemoteConfigCallback"
        private const val SDK_CONTROLLER_THREAD_NAME = "PPSDK3C:SdkController"
        private const val SDK_EVENT_THREAD_NAME = "PPSDK3C:SdkEvent"

        // Serialises state updates that run on different controller threads.
        private val updateLock = Any()

        @JvmField var instance: PP3CSDKController? = null
        @JvmField val syncObj = Any()
        @JvmField val syncAppAuthObj = Any()
        @JvmField val syncResourceInfoObj = Any()

        /** The lookups and response handlers stand in SdkResponseHandler. */
        @JvmStatic fun getSdkController(context: Context): PP3CSDKController = SdkResponseHandler.getSdkController(context)
        @JvmStatic fun handleS3ResourceResponse(sdk: PP3CSDKContextIF, res: String?): Long = SdkResponseHandler.handleS3ResourceResponse(sdk, res)
        @JvmStatic fun handleAppAuthResponse(sdk: PP3CSDKContextIF, res: String): Unit = SdkResponseHandler.handleAppAuthResponse(sdk, res)

        /**
         * Swallows any exception from countDown, so the posted task never throws on the controller
         * thread.
         */
        private fun releaseLatch(latch: CountDownLatch) {
            try {
                latch.countDown()
            } catch (e: Exception) {
                // ignored
            }
        }

        /**
         * Runs on the event thread. A failed location update is dropped, so later posted intents
         * still run.
         */
        private fun updateLocationFromIntent(controller: PP3CSDKController, intent: Intent) {
            try {
                controller.mSdkContext.locationLogGenerator.updateLocation(intent)
            } catch (e: Exception) {
                // ignored
            }
        }

        /**
         * Registered as the remote config callback. It blocks until the queued update has run,
         * then reports true.
         */
        private fun initUpdateSdkState(controller: PP3CSDKController): Boolean {
            controller.updateSDKState(true)

            return true
        }

        /**
         * Runs on a controller thread. Each updateSDKState call makes a new thread, so the shared
         * lock keeps updates on different threads from interleaving on mWork and the inherited
         * data.
         */
        private fun runUpdateSdkState(controller: PP3CSDKController) {
            synchronized(updateLock) {
                try {
                    // Inherited data is pushed before the state check. Both methods null their
                    // field afterwards, so only the first update does this work.
                    controller.inheritLocationData()
                    controller.inheritWiFiData()

                    val oldWork = controller.mWork
                    controller.mWork = controller.getCurrentSDKState()
                    // Logs go out only on a transition. For example, mWork false and state WORK
                    // gives true, which generates a user log and sends logs, while two WORK
                    // updates in a row send nothing.
                    if (oldWork != controller.mWork) {
                        controller.mSdkContext.userLogGenerator.generateUserLog()
                        controller.mSdkContext.logSenderManager.sendLogs(false)
                    }
                } catch (e: Exception) {
                    // ignored
                }
            }
        }
    }

    /**
     * The whole block runs before mSdkContext exists and uses only LocalStorageManager. Steps that
     * need mSdkContext must stay after its creation below.
     */
    init {
        mVersionUpManager = LocalStorageManager(context)

        // The old SDK version key marks an install upgraded from the earlier layout. Without that
        // key, the migration block is skipped.
        val uuid = mVersionUpManager.getPreferences("pp_common_data").getString("jp.evvetro.ppsdkversion", null)
        if (uuid != null) {
            // Removed with a synchronous commit before anything else, so the migration runs at
            // most once even if a later step throws.
            mVersionUpManager.getPreferences("pp_common_data").edit().remove("jp.evvetro.ppsdkversion").commit()

            val storedUuid = mVersionUpManager.getPreferences("tccm.cfg").getString("uuid", null)
            var newUuid: String? = null
            if (storedUuid != null) {
                newUuid = try {
                    // Subtracts seven from the first hex digit modulo 16 and keeps the rest. For
                    // example, "a1b2" gives 10-7=3, so "31b2", and "2abc" gives (2-7) and 0xF =
                    // 11, so "babc". A non-hex first character or an empty string yields null.
                    Integer.toHexString((storedUuid.substring(0, 1).toInt(16) - 7) and 0xF) + storedUuid.substring(1)
                } catch (e: NumberFormatException) {
                    null
                } catch (e: IndexOutOfBoundsException) {
                    null
                }
            }

            var oldUuid: String? = null
            // The uuid file on shared storage is read only when both storage permissions are
            // granted and external storage is emulated. Otherwise oldUuid stays null.
            if ((mVersionUpManager.context.packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mVersionUpManager.context.packageName) == PackageManager.PERMISSION_GRANTED) &&
                    (mVersionUpManager.context.packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, mVersionUpManager.context.packageName) == PackageManager.PERMISSION_GRANTED)) {
                val externalPath = if (Environment.isExternalStorageEmulated()) {
                    Environment.getExternalStorageDirectory().path + "/EvveTro/"
                } else {
                    null
                }
                if (!TextUtils.isEmpty(externalPath)) {
                    val fileName = mVersionUpManager.context.packageName + "_ppsdk" + "." + "txt"
                    // Lines of the uuid file left on external storage by the old SDK
                    val file: ArrayList<String>? = synchronized(mVersionUpManager) {
                        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(externalPath)) {
                            val uuidFile = File(externalPath + fileName)
                            if (uuidFile.exists() && uuidFile.isFile) {
                                var stream: FileInputStream? = null
                                try {
                                    stream = FileInputStream(uuidFile)
                                    val lines = ArrayList<String>()
                                    val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
                                    for (line in reader.lineSequence()) {
                                        lines.add(line)
                                    }
                                    reader.close()
                                    stream.close()
                                    lines
                                } catch (e: Exception) {
                                    null
                                } finally {
                                    try {
                                        stream?.close()
                                    } catch (e: Exception) {
                                        // ignored
                                    }
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                    // Only the first line of the file counts, and only if it is non-empty.
                    if ((file != null) && file.isNotEmpty() && !TextUtils.isEmpty(file[0])) {
                        oldUuid = file[0]
                    }
                }
            }

            // The converted uuid wins, and oldUuid is kept as old_uuid only when it differs. With
            // no converted uuid, the file's uuid becomes the uuid instead. Both branches delete
            // the old log file.
            if (newUuid != null) {
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_user_data").edit().putString("uuid", newUuid).apply()

                if ((oldUuid != null) && (newUuid != oldUuid)) {
                    mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_user_data").edit().putString("old_uuid", oldUuid).apply()
                }

                // Removed after the new key is written, so the conversion is not repeated.
                mVersionUpManager.getPreferences("tccm.cfg").edit().remove("uuid").commit()

                mVersionUpManager.deleteOldLogFile()
            } else if (oldUuid != null) {
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_user_data").edit().putString("uuid", oldUuid).apply()

                mVersionUpManager.deleteOldLogFile()
            }

            // Every segment entry is copied as a String into a map, which is serialised to
            // ppsdk3/userdata_segment.data. The preference file is then cleared.
            val segmentMap = HashMap<String, String>()
            mVersionUpManager.getPreferences("pp_user_segments").all.forEach { (key, value) ->
                segmentMap[key] = value as String
            }

            val folderSegmentFile = File("${mVersionUpManager.context.filesDir}" + "/ppsdk3" + "/")
            val fileSegmentFile = File(folderSegmentFile, "userdata_segment" + "." + "data")
            // The flag is true when the folder already existed or mkdirs succeeded.
            // FileOutputStream creates the file itself when writing.
            val isSegmentFileReady = folderSegmentFile.exists().let {
                if (!it) {
                    folderSegmentFile.mkdirs()
                } else {
                    it
                }
            }.let {
                if ((!fileSegmentFile.exists()) && !it) {
                    fileSegmentFile.createNewFile()
                } else {
                    it
                }
            }
            // Writes the whole map as one object and overwrites any existing file.
            if (isSegmentFileReady) {
                FileOutputStream(fileSegmentFile).use {
                    ObjectOutputStream(it).apply {
                        writeObject(segmentMap)
                        flush()
                    }
                }
            }

            // Cleared whether or not isSegmentFileReady was true.
            mVersionUpManager.getPreferences("pp_user_segments").edit().clear().commit()

            // The custom id and the push member id move to the user data file under new keys. The
            // old keys are removed whether or not a value was present.
            val customId = mVersionUpManager.getPreferences("pp_settings_data").getString("PP_CUSTOM_ID", null)
            if (customId != null) {
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_user_data").edit().putString("log_link_id", customId).apply()
            }
            mVersionUpManager.getPreferences("pp_settings_data").edit().remove("PP_CUSTOM_ID").commit()

            val pushMemberId = mVersionUpManager.getPreferences("pp_settings_data").getString("PP_APP_VALUE", null)
            if (pushMemberId != null) {
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_user_data").edit().putString("push_member_id", pushMemberId).apply()
            }
            mVersionUpManager.getPreferences("pp_settings_data").edit().remove("PP_APP_VALUE").commit()

            // Each start flag moves only when its old key exists, so an unset flag leaves the new
            // key absent. Because of the contains check, the getBoolean defaults here never apply.
            if (mVersionUpManager.getPreferences("pp_permission_data").contains("pp_start_permissions_ppsdk_flag")) {
                val pp_start_permissions_ppsdk_flag = mVersionUpManager.getPreferences("pp_permission_data").getBoolean("pp_start_permissions_ppsdk_flag", false)
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference").edit().putBoolean("isSdkStart", pp_start_permissions_ppsdk_flag).apply()
                mVersionUpManager.getPreferences("pp_permission_data").edit().remove("pp_start_permissions_ppsdk_flag").commit()
            }

            if (mVersionUpManager.getPreferences("pp_settings_data").contains("PP_ACTIVE_NOTIFICATION")) {
                val pp_notification_enabled_flag = mVersionUpManager.getPreferences("pp_settings_data").getBoolean("PP_ACTIVE_NOTIFICATION", true)
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference").edit().putBoolean("isNoticeStart", pp_notification_enabled_flag).apply()
                mVersionUpManager.getPreferences("pp_settings_data").edit().remove("PP_ACTIVE_NOTIFICATION").commit()
            }

            if (mVersionUpManager.getPreferences("pp_permission_data").contains("pp_start_permissions_geoarea_flag")) {
                val pp_start_permissions_geoarea_flag = mVersionUpManager.getPreferences("pp_permission_data").getBoolean("pp_start_permissions_geoarea_flag", false)
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference").edit().putBoolean("isGeoStart", pp_start_permissions_geoarea_flag).apply()
                mVersionUpManager.getPreferences("pp_permission_data").edit().remove("pp_start_permissions_geoarea_flag").commit()
            }

            if (mVersionUpManager.getPreferences("pp_permission_data").contains("pp_start_permissions_beacon_flag")) {
                val pp_start_permissions_beacon_flag = mVersionUpManager.getPreferences("pp_permission_data").getBoolean("pp_start_permissions_beacon_flag", false)
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference").edit().putBoolean("isBeaconStart", pp_start_permissions_beacon_flag).apply()
                mVersionUpManager.getPreferences("pp_permission_data").edit().remove("pp_start_permissions_beacon_flag").commit()
            }

            if (mVersionUpManager.getPreferences("pp_permission_data").contains("pp_start_permissions_wifi_flag")) {
                val pp_start_permissions_wifi_flag = mVersionUpManager.getPreferences("pp_permission_data").getBoolean("pp_start_permissions_wifi_flag", false)
                mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference").edit().putBoolean("isWifiStart", pp_start_permissions_wifi_flag).apply()
                mVersionUpManager.getPreferences("pp_permission_data").edit().remove("pp_start_permissions_wifi_flag").commit()
            }

            // Collects location history from three sources in order: the preference JSON, the old
            // location DB rows, and LocationListQuery.
            val oldLocationList = ArrayList<PP3CLocationDBEntity>()
            try {
                if (mVersionUpManager.getPreferences("pp_logs_data").contains("detail_to_be_location_history_key")) {
                    val oldLocationDataList = mVersionUpManager.getPreferences("pp_logs_data").getString("detail_to_be_location_history_key", null)
                    if (oldLocationDataList != null) {
                        val locationJsonArray = JSONArray(oldLocationDataList)
                        for (i in 0 until locationJsonArray.length()) {
                            // Reads from the last element backwards and stops after 10000 entries.
                            // For example, an array of 3 is read at indices 2, 1 and 0.
                            if (10000 == i) {
                                break
                            }
                            val locationJsonObject = locationJsonArray.optJSONObject(locationJsonArray.length() - 1 - i)
                            if (locationJsonObject != null) {
                                oldLocationList.add(mVersionUpManager.parseLocationEntity(locationJsonObject))
                            }
                        }
                    }
                    // The key is removed only after parsing succeeds. A malformed array throws
                    // into the catch below and leaves the key in place.
                    mVersionUpManager.getPreferences("pp_logs_data").edit().remove("detail_to_be_location_history_key").commit()
                }

                val contextHolder = ContextHolder(mVersionUpManager.context)
                // Each row is a JSON array string whose first object is parsed. Rows without one
                // are skipped.
                val locationDataEntityList = LocationDataListQuery(contextHolder).executeWithRetry() as ArrayList<String>
                for (locationDataJsonStr in locationDataEntityList) {
                    val locationDataJsonArray = JSONArray(locationDataJsonStr)
                    val locationDataJsonObject = locationDataJsonArray.optJSONObject(0)
                    if (locationDataJsonObject != null) {
                        oldLocationList.add(mVersionUpManager.parseLocationEntity(locationDataJsonObject))
                    }
                }

                // Any exception in this block is swallowed. Entries collected so far are kept, and
                // the db file deletion is skipped.
                mVersionUpManager.deleteFileIn("${""}location.ppdb", mVersionUpManager.context.applicationInfo.dataDir + "/files/ppsdk2/db/")
            } catch (e: Exception) {
                // ignored
            }

            // Outside the try, so a failure here propagates out of the constructor.
            val contextHolder = ContextHolder(mVersionUpManager.context)
            val locationHistoryList = LocationListQuery(contextHolder).executeWithRetry() as ArrayList<PP3CLocationDBEntity>
            if (locationHistoryList.size > 0) {
                oldLocationList.addAll(locationHistoryList)
            }

            // The collected list goes into crCache. The old directories and every file in
            // knownFileNames under shared_prefs are then deleted.
            mVersionUpManager.crCache = oldLocationList
            mVersionUpManager.deletePath(mVersionUpManager.context.applicationInfo.dataDir + "/files/db/profilepassportlogger")
            mVersionUpManager.deletePath(mVersionUpManager.context.applicationInfo.dataDir + "/files/ppsdk2")
            (mVersionUpManager.context.applicationInfo.dataDir + "/shared_prefs/").let {
                LocalStorageManager.knownFileNames.forEach { fileName ->
                    mVersionUpManager.deleteFileIn(fileName, it)
                }
            }
        }

        // Records the current version on every construction.
        mVersionUpManager.getPreferences("jp.evvetro.ppsdk.pp3_ver").edit().putString("jp.evvetro.ppsdk3version", "3.11.0").apply()

        // An SDK that was already started is marked as authorised.
        if (mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference").getBoolean("isSdkStart", false)) {
            mVersionUpManager.getPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference").edit().putBoolean("isSdkAuth", true).apply()
        }

        // Taken from crCache whether or not the migration ran.
        mOldLocationList = mVersionUpManager.crCache

        val tmpWiFiDataList = ArrayList<JSONArray>()
        var tmpWiFiDataArray = JSONArray()
        // Batches cached WiFi entries ten per JSONArray. For example, 23 entries give arrays of
        // 10, 10 and 3, and an empty cache gives an empty list.
        for (wifiLogData in mVersionUpManager.wifiCache) {
            tmpWiFiDataArray.put(wifiLogData.value as JSONObject)
            if (10 == tmpWiFiDataArray.length()) {
                tmpWiFiDataList.add(tmpWiFiDataArray)
                tmpWiFiDataArray = JSONArray()
            }
        }
        if (tmpWiFiDataArray.length() > 0) {
            tmpWiFiDataList.add(tmpWiFiDataArray)
        }
        mOldWiFiDataList = tmpWiFiDataList

        // Created only after migration has rewritten the preference files.
        mSdkContext = SdkContext(context)

        // When request history is on, a stored non-empty history is flushed on an IO coroutine, so
        // construction does not wait for it. Read errors, including OutOfMemoryError, are dropped.
        if (RequestHistoryStore.isRequestHistoryEnabled(context)) {
            val sharePref = mSdkContext.sharePreferenceAccessor
            try {
                val storageList = sharePref.context.getSharedPreferences(sharePref.resolvePrefsName("debug.request_url_history"), Context.MODE_PRIVATE)
                    .getString("debug.request_url_history", null)
                if (!TextUtils.isEmpty(storageList)) {
                    CoroutineScope(Dispatchers.IO).launch { RequestHistoryFlusher(storageList, sharePref).flush() }
                }
            } catch (e: OutOfMemoryError) {
                // ignored
            } catch (e: Exception) {
                // ignored
            }
        }

        mSdkContext.debugLogGenerator.setupCallback()

        // Each remote config callback runs a synchronous state update through initUpdateSdkState.
        ResourceManager.remoteConfigCallbacks.put(REMOTE_CONFIG_CALLBACK_ID, { initUpdateSdkState(this) })

        // Set before any module loads, so the LOADING case in getCurrentSDKState has a value to
        // keep.
        mWork = getCurrentSDKState()

        // Each module is kept only if its stored version equals the version string written above;
        // otherwise it is dropped and its stored version cleared. For the other modules an absent
        // library also clears the version, but the debug version is left as stored.
        mDebugLibraryIF = initLibrary(DEBUG_CONTROLLER_CLASS_NAME)
        if (mDebugLibraryIF != null) {
            val sdkVer = "3.11.0"

            if (sdkVer != mSdkContext.appSettingAccessor.debugVer) {
                mDebugLibraryIF = null
                mSdkContext.appSettingAccessor.debugVer = null
            }
        }

        mNoticeLibraryIF = initLibrary(NOTICE_CONTROLLER_CLASS_NAME)
        if (mNoticeLibraryIF != null) {
            val sdkVer = "3.11.0"

            if (sdkVer != mSdkContext.appSettingAccessor.noticeVer) {
                mNoticeLibraryIF = null
                mSdkContext.appSettingAccessor.noticeVer = null
            }
        } else {
            mSdkContext.appSettingAccessor.noticeVer = null
        }

        mGeoLibraryIF = initLibrary(GEO_CONTROLLER_CLASS_NAME)
        if (mGeoLibraryIF != null) {
            val sdkVer = "3.11.0"

            if (sdkVer != mSdkContext.appSettingAccessor.geoVer) {
                mGeoLibraryIF = null
                mSdkContext.appSettingAccessor.geoVer = null
            }
        } else {
            mSdkContext.appSettingAccessor.geoVer = null
        }

        mAdidLibraryIF = initLibrary(ADID_MANAGER_CLASS_NAME)
        if (mAdidLibraryIF != null) {
            val sdkVer = "3.11.0"

            if (sdkVer != mSdkContext.appSettingAccessor.adidVer) {
                mAdidLibraryIF = null
                mSdkContext.appSettingAccessor.adidVer = null
            }
        } else {
            mSdkContext.appSettingAccessor.adidVer = null
        }

        mBeaconLibraryIF = initLibrary(BEACON_MANAGER_CLASS_NAME)
        if (mBeaconLibraryIF != null) {
            val sdkVer = "3.11.0"

            if (sdkVer != mSdkContext.appSettingAccessor.beaconVer) {
                mBeaconLibraryIF = null
                mSdkContext.appSettingAccessor.beaconVer = null
            }
        } else {
            mSdkContext.appSettingAccessor.beaconVer = null
        }

        mLocationGxLibraryIF = initLibrary(LOCATIONGX_MANAGER_CLASS_NAME)
        if (mLocationGxLibraryIF != null) {
            val sdkVer = "3.11.0"

            if (sdkVer != mSdkContext.appSettingAccessor.locationGxVer) {
                mLocationGxLibraryIF = null
                mSdkContext.appSettingAccessor.locationGxVer = null
            }
        } else {
            mSdkContext.appSettingAccessor.locationGxVer = null
        }

        // The first state update runs asynchronously and drains the inherited data.
        updateSDKState(syncFlag = false)
    }

    /**
     * Maps the persisted state to the work flag. LOADING keeps the previous value, so a load in
     * progress never toggles logging.
     */
    private fun getCurrentSDKState(): Boolean {
        return when (mSdkContext.ppsdkStateAccessor.getPPSdkState()) {
            PP3CPPSdkState.WORK -> true
            PP3CPPSdkState.LOADING -> mWork
            else -> false
        }
    }

    /**
     * Registers each inherited entity, then clears the field. It is called under updateLock.
     */
    private fun inheritLocationData() {
        val oldLocationList = mOldLocationList

        if (oldLocationList != null) {
            for (item in oldLocationList) {
                mSdkContext.locationDBAccessor.registerLocation(item)
            }

            mOldLocationList = null
        }
    }

    private fun inheritWiFiData() {
        val wifiDataList = mOldWiFiDataList
        if (wifiDataList != null) {
            mSdkContext.wifiLogGenerator.generateInheritWiFiLog(wifiDataList)

            mOldWiFiDataList = null
        }
    }

    /**
     * Reads the static INSTANCE field of the named class and initialises that object with
     * mSdkContext. A missing class, a type mismatch or an exception from initLibrary all give
     * null.
     */
    private fun initLibrary(libraryClass: String): PP3CLibraryIF? {
        return try {
            val instanceProperty = Class.forName(libraryClass).getField("INSTANCE").get(null)
            val controller = instanceProperty as PP3CLibraryIF
            controller.initLibrary(mSdkContext)

            controller
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each loaded module may add its permissions to permitList when its flag allows. Flags default
     * to true when unset, and an exception stops the remaining checks.
     */
    fun addLibraryPermissionsIfNeeded(permitList: ArrayList<String>) {
        try {
            val activityAccessor = mSdkContext.sharePreferenceAccessor
            val activityRestrictFlag = activityAccessor.context.getSharedPreferences(activityAccessor.resolvePrefsName("isRequestActivityPermit"), Context.MODE_PRIVATE)
                .getBoolean("isRequestActivityPermit", true)
            if (activityRestrictFlag) {
                val locationgxManager = mLocationGxLibraryIF
                locationgxManager?.requestLibraryPermissionDialog(permitList)
            }

            val bluetoothAccessor = mSdkContext.sharePreferenceAccessor
            val bluetoothRestrictFlag = bluetoothAccessor.context.getSharedPreferences(bluetoothAccessor.resolvePrefsName("isRequestBluetoothPermit"), Context.MODE_PRIVATE)
                .getBoolean("isRequestBluetoothPermit", true)
            if (bluetoothRestrictFlag) {
                val beaconManager = mBeaconLibraryIF
                beaconManager?.requestLibraryPermissionDialog(permitList)
            }

            val pushAccessor = mSdkContext.sharePreferenceAccessor
            val pushRestrictFlag = pushAccessor.context.getSharedPreferences(pushAccessor.resolvePrefsName("isRequestPushPermit"), Context.MODE_PRIVATE)
                .getBoolean("isRequestPushPermit", true)
            if (pushRestrictFlag) {
                val pushManager = mNoticeLibraryIF
                pushManager?.requestLibraryPermissionDialog(permitList)
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Boot, package replacement and clock change refresh state asynchronously. Location broadcasts
     * are queued on one event thread, so they run in arrival order.
     */
    fun onIntentReceive(intent: Intent) {
        when (intent.action) {
            "android.intent.action.BOOT_COMPLETED",
            "android.intent.action.MY_PACKAGE_REPLACED",
            "android.intent.action.TIME_SET" -> {
                mSdkContext.debugLogGenerator.generateDebugLog("debug", "イベント受信 action:" + intent.action + ", intent:" + intent, null)
                updateSDKState(syncFlag = false)
            }
            "jp.pp.android.location.changed" -> {
                // The event thread is started on the first location broadcast and reused for later
                // ones.
                if (mSdkEventHandler == null) {
                    mSdkEventThread = HandlerThread(SDK_EVENT_THREAD_NAME).apply {
                        start()
                    }
                    mSdkEventHandler = Handler(mSdkEventThread!!.looper)
                }

                mSdkEventHandler?.post { updateLocationFromIntent(this, intent) }
            }
        }
    }

    /**
     * Starts a new controller thread per call, hands it to every SdkContext component and loaded
     * module, then queues runUpdateSdkState on it. With syncFlag true, the caller waits until that
     * update has run.
     */
    fun updateSDKState(syncFlag: Boolean) {
        // Gives each thread a distinct name suffix, such as ":1" and then ":2".
        threadIndex++
        val state = HandlerThread(SDK_CONTROLLER_THREAD_NAME + ":" + threadIndex).apply {
            start()
        }
        val handler = Handler(state.looper)

        // Every component is given the new thread before runUpdateSdkState is queued on it.
        mSdkContext.debugLogGenerator.updateState(state)
        mSdkContext.logSenderManager.updateState(state)
        mSdkContext.s3ResourceManager.updateState(state)
        mSdkContext.userDataManager.updateState(state)
        mSdkContext.userLogGenerator.updateState(state)
        mSdkContext.wifiLogGenerator.updateState(state)
        mSdkContext.locationLogGenerator.updateState(state)
        mDebugLibraryIF?.updateState(state)
        mNoticeLibraryIF?.updateState(state)
        mAdidLibraryIF?.updateState(state)
        mGeoLibraryIF?.updateState(state)
        mBeaconLibraryIF?.updateState(state)
        mLocationGxLibraryIF?.updateState(state)
        mSdkContext.taskManager.updateState(state)

        handler.post { runUpdateSdkState(this) }

        if (!syncFlag) {
            return
        }

        // Block until the controller thread has processed the queued state update
        val latch = CountDownLatch(1)
        // The latch task is queued after the update on the same looper, so it runs only after the
        // update has finished.
        handler.post { releaseLatch(latch) }

        latch.await()
    }
}
