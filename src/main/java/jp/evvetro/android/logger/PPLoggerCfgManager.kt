/*
 * Keeps the logger's settings in memory and in a database as three string maps: "sys" switches for
 * each data source, "cfg" values such as intervals, modes and the auth key, and "userdata"
 * entries. getManager builds or reuses one shared instance, and when a reset is pending it first
 * deletes the stored data-source rows and drops both cached maps. Construction reads defaults from
 * the app configuration into mDefaultCfgHash and loads the sys and cfg maps from the database into
 * companion fields that every instance shares. Getters look in the stored map first and fall back
 * to the defaults, while setters write the cache and then the database, all under one lock.
 */
package jp.evvetro.android.logger

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import jp.evvetro.android.constants.a_2 as DataSourceConstants
import jp.evvetro.android.j.a.b_2 as AppConfigReader
import jp.evvetro.android.j.l as SdkLog
import jp.evvetro.android.logger.c.a_2 as LoggerLog
import jp.evvetro.android.logger.config.PPLoggerAppConfig
import jp.evvetro.android.logger.db.PPLoggerCfgDBUtil
import jp.evvetro.android.logger.h.a.c_2 as SysResetPreference

class PPLoggerCfgManager private constructor(context: Context) {
    companion object {
        /**
         * Guards every cache read and write here. getManager calls resetSysValue while holding it,
         * which works because JVM monitors are reentrant.
         */
        private val SYNC_OBJ = Any()
        /**
         * Cached "sys" rows from the database. They live in the companion, so every instance
         * shares them, and they stay null until the first instance's init loads them.
         */
        private var sSysHash: HashMap<String, String>? = null
        /**
         * Cached "cfg" rows, loaded together with sSysHash. The instance accessors use !! on both,
         * so they rely on getManager having built an instance first.
         */
        private var sCfgHash: HashMap<String, String>? = null

        /**
         * Turns the Boolean flags into "true"/"false" strings in checkSysHash. A missing
         * permission is only logged: the strings are still written from the configured flags, so a
         * data source stays on even when checkPermissions threw.
         */
        private fun updateDataSource(context: Context,
                                     checkUsageHash: HashMap<String, Boolean>,
                                     checkSysHash: HashMap<String, String>) {
            try {
                checkPermissions(context, checkUsageHash)
            } catch (e: Exception){
                LoggerLog.error("[PPLoggerCfgManager][updateDataSource]: ${e.message}", e)
            }

            for (key in DataSourceConstants.dataSources()){
                // The !! holds because loadDefaultCfgFile fills checkUsageHash for every
                // data-source key before it calls this.
                checkSysHash[key] = if(checkUsageHash[key]!!) VALUE_TRUE else VALUE_FALSE
            }
            LoggerLog.debug("[PPLoggerCfgManager][updateDataSource] pSysHash:$checkSysHash")
        }

        /**
         * Builds the fallback map behind the getters: data-source flags as strings, each interval
         * from the app config or its built-in default, and the area-update flag. Nothing is read
         * from the database here.
         */
        private fun loadDefaultCfgFile(context: Context) : HashMap<String, String> {
            val checkSysHash = HashMap<String,String>()
            // Read each data source setting
            val checkUsageHash = HashMap<String,Boolean>()
            for (key in DataSourceConstants.dataSources()){
                checkUsageHash[key] = AppConfigReader.getFlag(context, key)
            }
            SdkLog.debug("[PPLoggerCfgManager][loadDefaultCfgFile] dataSourceStr : $checkUsageHash")
            try {
                updateDataSource(context, checkUsageHash, checkSysHash)
            } catch (e: Exception){
                LoggerLog.error("[PPLoggerCfgManager][loadDefaultCfgFile]: ${e.message}", e)
            }

            for ((key, value) in DEFAULT_INTERVAL_HASH.entries) {
                // For example, with no configured "vl_area_interval", getLong returns the default
                // 15 parsed from the string, and it is stored back as "15".
                checkSysHash[key] = AppConfigReader.getLong(context, key, java.lang.Long.valueOf(value)).toString()
            }
            checkSysHash[KEY_AREA_UPDATE] = AppConfigReader.isAreaUpdate(context).toString()
            LoggerLog.debug("[PPLoggerCfgManager][loadDefaultCfgFile] $checkSysHash")
            return checkSysHash
        }

        const val KEY_LOGGER_ENABLE = "logger_enable"

        private const val KEY_AREA_UPDATE = "area_update"

        private const val TYPE_SYS = "sys"
        private const val TYPE_CFG = "cfg"
        const val TYPE_USERDATA = "userdata"
        private const val KEY_POINT_MODE = "point_mode"
        private const val KEY_COOPERATION_MODE = "cooperation_mode"
        const val VALUE_TRUE = "true"
        const val VALUE_FALSE = "false"

        /**
         * The singleton holds a Context in a static field, and getManager keeps replacing it with
         * the caller's application context.
         */
        @SuppressLint("StaticFieldLeak")
        private var _pManager: PPLoggerCfgManager? = null

        /**
         * Interval keys with the string defaults used when the app configuration gives none.
         * loadDefaultCfgFile parses each value to Long, so every value must stay a valid number.
         */
        private val DEFAULT_INTERVAL_HASH = object : HashMap<String, String>() {
            private val serialVersionUID = 6103509116585902018L

            init {
                put("send_log_interval", "180")
                put("vl_area_interval", "15")
                put("send_log_task_interval", "1440")
                put("cache_log_interval", "43200")
                put("delete_cache_log_interval", "180")
                put("vl_user_interval", "1440")
            }
        }

        /**
         * Throws IllegalArgumentException when INTERNET or RECEIVE_BOOT_COMPLETED is missing, or
         * when "vl_area" is on and neither location permission is granted. The checks stop at the
         * first failure.
         */
        private fun checkPermissions(context: Context,
                                     likeData: HashMap<String, Boolean>) {
            if (!PPLoggerAppConfig.getPermissionList(
                    context,
                    Manifest.permission.INTERNET
                )
            ) {
                throw IllegalArgumentException("Permission INTERNET is not granted")
            }
            if (!PPLoggerAppConfig.getPermissionList(
                    context,
                    "android.permission.RECEIVE_BOOT_COMPLETED"
                )
            ) {
                throw IllegalArgumentException("Permission PERMISSION_RECEIVE_BOOT_COMPLETED is not granted")
            }
            // Needs "vl_area" to be one of the data-source keys, or the !! throws.
            // updateDataSource catches and logs that the same way as a permission failure.
            val gps = likeData["vl_area"]!!
            if (gps &&
                !PPLoggerAppConfig.getPermissionList(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) &&
                !PPLoggerAppConfig.getPermissionList(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                throw IllegalArgumentException("Permission PERMISSION_ACCESS_COARSE_LOCATION or PERMISSION_ACCESS_FINE_LOCATION is not granted")
            }
        }

        private const val KEY_APP_AUTH_KEY = "app_auth_key"
        @JvmStatic
        fun getManager(context: Context): PPLoggerCfgManager {
            synchronized(SYNC_OBJ) {
                // Defaults to true, so a preference that cannot be read triggers a reset.
                var resetValue = true
                try {
                    resetValue = SysResetPreference(context).isSysResetNeeded()
                } catch (e: Exception) {
                    LoggerLog.error("[PPLoggerCfgManager][getManager]: ${e.message}", e)
                }
                if (resetValue) {
                    resetSysValue(context)
                    // Empties the old maps. The new instance's init then reloads both from the
                    // database, so deleted data-source rows are no longer served from memory.
                    if (sSysHash != null && sSysHash!!.size > 0) sSysHash!!.clear()
                    if (sCfgHash != null && sCfgHash!!.size > 0) sCfgHash!!.clear()
                    _pManager = PPLoggerCfgManager(context)
                } else if (sCfgHash == null || sSysHash == null) {
                    _pManager = PPLoggerCfgManager(context)
                }
                if (_pManager == null) {
                    _pManager = PPLoggerCfgManager(context)
                } else {
                    // Also runs right after a fresh construction above, where it only sets the
                    // context again.
                    _pManager!!.mContext = context.applicationContext
                }
                return _pManager as PPLoggerCfgManager
            }
        }

        /**
         * Deletes the stored row of each data-source key, so getSysValue falls back to the
         * app-config defaults. The reset flag is cleared only when every delete reports success;
         * otherwise the next getManager repeats the reset. With no data-source keys, 0 equals 0
         * and the flag is cleared at once.
         */
        fun resetSysValue(context: Context) {
            synchronized(SYNC_OBJ) {
                var permisionCount = 0
                for (key in DataSourceConstants.dataSources()) {
                    if (PPLoggerCfgDBUtil.deleteCfgValue(
                            context,
                            key
                        )
                    ) permisionCount++
                }
                if (permisionCount == DataSourceConstants.dataSources().size) {
                    try {
                        SysResetPreference(context).setSysResetNeeded(false)
                    } catch (e: Exception) {
                        LoggerLog.error("[PPLoggerCfgManager][resetSysValue]: ${e.message}", e)
                    }
                }
            }
        }
    }

    private var mContext: Context = context.applicationContext
    /**
     * Defaults from loadDefaultCfgFile. This map holds only the data-source flags, the interval
     * keys and area_update.
     */
    private var mDefaultCfgHash: HashMap<String, String>? = null
    /**
     * Userdata rows, loaded lazily on first read and kept per instance, unlike the companion maps.
     */
    private var mUserdataHash: HashMap<String, String>? = null

    /**
     * Replaces both companion maps with fresh database reads, so constructing any instance reloads
     * the shared state for every caller.
     */
    private fun updateHash() {
        mDefaultCfgHash = loadDefaultCfgFile(mContext)
        sSysHash = PPLoggerCfgDBUtil.getCfgValueHash(mContext, TYPE_SYS)
        sCfgHash = PPLoggerCfgDBUtil.getCfgValueHash(mContext, TYPE_CFG)
    }

    fun setSysValue(key: String, value: Boolean) {
        synchronized(SYNC_OBJ) {
            if ("vl_area" == key && value) {
                // Enabling "vl_area" needs either location permission; without one
                // this throws before anything is stored.
                if (!PPLoggerAppConfig.getPermissionList(
                        mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) &&
                    !PPLoggerAppConfig.getPermissionList(
                        mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    throw IllegalArgumentException("Permission PERMISSION_ACCESS_COARSE_LOCATION or PERMISSION_ACCESS_FINE_LOCATION is not granted")
                }
            }
            // The cache is written first, then the database. Enabling any other key, or disabling
            // "vl_area", skips the permission check.
            val stringValue = (if (value) VALUE_TRUE else VALUE_FALSE)
            sSysHash!![key] = stringValue
            PPLoggerCfgDBUtil.setCfgValue(mContext, TYPE_SYS, key, stringValue)
        }
    }

    /**
     * Keeps whether the opt-in screen was shown (PPLoggerOptinActivity stores "optin_flag").
     */
    fun setOptinDisplayFlag(key: String, value: Boolean) {
        synchronized(SYNC_OBJ) {
            // Stores the caller's key in the cfg map, not sys, so getSysValue never sees it.
            val stringValue = (if (value) VALUE_TRUE else VALUE_FALSE)
            sCfgHash!![key] = stringValue
            PPLoggerCfgDBUtil.setCfgValue(mContext, TYPE_CFG, key, stringValue)
        }
    }

    /**
     * Whether the logger passes locations on to a cooperating receiver ("cooperation_mode" of the
     * stored cfg; missing counts as off, as nothing in the code turns it on).
     */
    fun getCfgCooperationMode(): Boolean {
        synchronized(SYNC_OBJ) {
            return VALUE_TRUE == sCfgHash!![KEY_COOPERATION_MODE]
        }
    }

    var cfgPointMode: Boolean
        get() {
            synchronized(SYNC_OBJ) {
                val value = sCfgHash!![KEY_POINT_MODE]
                        ?: mDefaultCfgHash?.get(KEY_POINT_MODE)
                // The defaults map never holds point_mode, so with nothing stored this returns
                // true. Any stored string other than "true" turns it off.
                return null == value || VALUE_TRUE == value
            }
        }
        set(value) {
            synchronized(SYNC_OBJ) {
                val stringValue = (if (value) VALUE_TRUE else VALUE_FALSE)
                sCfgHash!![KEY_POINT_MODE] = stringValue
                PPLoggerCfgDBUtil.setCfgValue(mContext, TYPE_CFG, KEY_POINT_MODE, stringValue)
            }
        }
    var cfgAreaUpdate: Boolean
        get() {
            synchronized(SYNC_OBJ) {
                val value = sCfgHash!![KEY_AREA_UPDATE]
                        ?: mDefaultCfgHash?.get(KEY_AREA_UPDATE)
                // Falls back to the app-config area flag, stored as Boolean.toString. Any value
                // other than "true" reads as off.
                return null != value && VALUE_TRUE == value
            }
        }
        set(statusUpdate) {
            synchronized(SYNC_OBJ) {
                val stringValue = (if (statusUpdate) VALUE_TRUE else VALUE_FALSE)
                sCfgHash!![KEY_AREA_UPDATE] = stringValue
                PPLoggerCfgDBUtil.setCfgValue(mContext, TYPE_CFG, KEY_AREA_UPDATE, stringValue)
            }
        }

    fun getLongTypeValue(key: String): Long {
        synchronized(SYNC_OBJ) {
            // Reads only the stored cfg map, with no default fallback. A missing key or an
            // unparsable string yields 0: " 42 " trims to 42, but "4x" is logged and returns 0.
            val value = sCfgHash!![key] ?: return 0
            try {
                return value.trim { it <= ' ' }.toLong()
            } catch (e: Exception) {
                LoggerLog.error("[PPLoggerCfgManager][getLongTypeValue]: ${e.message}", e)
                return 0
            }
        }
    }

    fun setCfgInterval(key: String, value: Long) {
        synchronized(SYNC_OBJ) {
            val stringValue = value.toString()
            sCfgHash!![key] = stringValue
            PPLoggerCfgDBUtil.setCfgValue(mContext, TYPE_CFG, key, stringValue)
        }
    }

    fun getCfgInterval(key: String): Int {
        synchronized(SYNC_OBJ) {
            // Looks in the stored value first, then the default, then returns 0. Parsing as Int
            // means a value above Int.MAX_VALUE saved through setCfgInterval, such as
            // "3000000000", fails and returns 0. When "send_log_interval" is neither stored nor
            // configured, this gives 180.
            val value = sCfgHash!![key] ?: mDefaultCfgHash!![key] ?: return 0
            try {
                return value.trim { it <= ' ' }.toInt()
            } catch (e: Exception) {
                LoggerLog.error("[PPLoggerCfgManager][getCfgInterval]: ${e.message}", e)
                return 0
            }
        }
    }

    /**
     * Does the same write as setCfgInterval. The value is read back with getLongTypeValue, which
     * keeps the full Long range but ignores defaults.
     */
    fun setLongTypeValue(key: String, value: Long) {
        synchronized(SYNC_OBJ) {
            val stringValue = value.toString()
            sCfgHash!![key] = stringValue
            PPLoggerCfgDBUtil.setCfgValue(mContext, TYPE_CFG, key, stringValue)
        }
    }

    var appAuthKey: String
        get() {
            synchronized(SYNC_OBJ) {
                // The key must have been stored before this is read. mDefaultCfgHash never holds
                // app_auth_key, so the !! on the fallback would throw NullPointerException.
                return sCfgHash!![KEY_APP_AUTH_KEY] ?: mDefaultCfgHash!![KEY_APP_AUTH_KEY]!!
            }
        }
        set(appAuthKey) {
            synchronized(SYNC_OBJ) {
                sCfgHash!![KEY_APP_AUTH_KEY] = appAuthKey
                PPLoggerCfgDBUtil.setCfgValue(mContext, TYPE_CFG, KEY_APP_AUTH_KEY, appAuthKey)
            }
        }

    fun getSysValue(key: String): Boolean {
        synchronized(SYNC_OBJ) {
            // Data-source keys fall back to the app-config flags. A key found in neither map gives
            // false.
            val value = sSysHash!![key] ?: mDefaultCfgHash!![key]
            return VALUE_TRUE == value
        }
    }

    fun getUserData(key: String): String? {
        synchronized(SYNC_OBJ) {
            // Loads the map once on first use. A key that is absent returns null.
            if (null == mUserdataHash) mUserdataHash = PPLoggerCfgDBUtil.getCfgValueHash(
                mContext,
                TYPE_USERDATA
            )
            return mUserdataHash!![key]
        }
    }

    fun setUserData(key: String, value: String) {
        synchronized(SYNC_OBJ) {
            // If the map is not loaded yet, only the database is written. The first getUserData
            // then loads the map with this entry included.
            if (null != mUserdataHash) {
                mUserdataHash!![key] = value
            }
            PPLoggerCfgDBUtil.setCfgValue(mContext, TYPE_USERDATA, key, value)
        }
    }

    fun getUserDataHash(): HashMap<String, String>? {
        synchronized(SYNC_OBJ) {
            if (null == mUserdataHash) mUserdataHash = PPLoggerCfgDBUtil.getCfgValueHash(
                mContext,
                TYPE_USERDATA
            )
            // Returns a copy, so callers cannot change the cached map outside the lock.
            return HashMap(mUserdataHash!!)
        }
    }

    /**
     * The constructor is private and only getManager calls it, under SYNC_OBJ, so the shared maps
     * are reloaded only while that lock is held.
     */
    init {
        updateHash()
    }
}
