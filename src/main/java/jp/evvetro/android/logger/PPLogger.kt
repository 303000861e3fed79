/*
 * Gives the app one shared entry point for configuring a logging service and switching it on or
 * off. getLogger hands out a single cached instance, and each setter or getter forwards to
 * PPLoggerCfgManager while holding one common lock. Building the instance runs checkManifest,
 * which uses PackageManager to look through the app's own manifest for PPLoggerReceiver and its
 * intent filters; a failure there is only logged. Settings that affect scheduling (data sources,
 * intervals, start) call PPLoggerReceiverControl.startAllTask after storing the value, while stop
 * stops the tasks first and then clears the flag. The stored logger_enable flag links start, stop,
 * getStartFlag and the first call to getLogger.
 */
package jp.evvetro.android.logger

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri

import jp.evvetro.android.logger.c.a_2
import jp.evvetro.android.logger.cooperation.PPLoggerCooperationManager
import jp.evvetro.android.logger.g.f_2
import jp.evvetro.android.logger.validation.PPLoggerValidationOperator
import jp.evvetro.android.logger.validation.factory.PPLoggerDataSourceValidatorFactory

/**
 * The constructor is private, so instances come only from getLogger; the context field is replaced
 * on each later getLogger call, and every method then uses the most recent context.
 */
class PPLogger private constructor(context: Context) {
    private var context: Context

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var logger: PPLogger? = null
        /**
         * Every instance method and getLogger take this lock, so configuration reads, writes and
         * task start/stop from different threads run one at a time.
         */
        private val syncObj = Any()

        @JvmStatic
        @SuppressLint("WrongConstant")
        private fun checkManifest(context: Context) {
            val pm = context.packageManager
            val packageName = context.packageName
            val flags = PackageManager.GET_RECEIVERS
            val packageInfo: PackageInfo
            packageInfo = try {
                pm.getPackageInfo(packageName, flags)
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalStateException("Could not get receivers for package $packageName")
            }
            val receivers = packageInfo.receivers
            if (receivers == null || receivers.isEmpty()) {
                throw IllegalStateException("No receiver for package $packageName")
            }
            // Collects the declared receiver class names so the required receiver can be found by
            // its fully qualified name.
            val hashSet = HashSet<String>()
            for (activityInfo in receivers!!) {
                hashSet?.add(activityInfo.name)
            }
            if (!hashSet?.contains("jp.evvetro.android.logger.PPLoggerReceiver")!!) {
                throw IllegalStateException("Receiver jp.evvetro.android.logger.PPLoggerReceiver is not defined in manifest ")
            } else {
                // The receiver must handle PACKAGE_REPLACED for this package
                var action = "android.intent.action.PACKAGE_REPLACED"
                var uri = ""
                var intent = Intent(action)
                // The intent carries both the app's package and a package-scheme URI; intent
                // resolution matches filters against the data as well, so the receiver's
                // PACKAGE_REPLACED filter must accept this data for the query to find it.
                uri = "package://test/${packageName}"
                intent?.setPackage(packageName)
                intent?.setData(Uri.parse(uri))
                var resolveList = pm.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS)
                if (resolveList.isEmpty()) {
                    throw IllegalStateException(" Action android.intent.action.PACKAGE_REPLACED defined in jp.evvetro.android.logger.PPLoggerReceiver of Manifest is not correct.")
                } else {
                    // A non-empty result alone is not enough, since another receiver in the
                    // package could match; the loop requires that one result is PPLoggerReceiver
                    // itself, compared case-sensitively.
                    var resolveFilterExist = false
                    for (resolveInfo in resolveList) {
                        if ("jp.evvetro.android.logger.PPLoggerReceiver".equals(resolveInfo?.activityInfo?.name, ignoreCase = false)) {
                            resolveFilterExist = true
                            break
                        }
                    }

                    if (!resolveFilterExist) {
                        throw IllegalStateException(" Action android.intent.action.PACKAGE_REPLACED defined in jp.evvetro.android.logger.PPLoggerReceiver of Manifest is not correct.")
                    }

                    // These actions are queried with the package set but no data, so their filters
                    // must match a plain action intent; one unresolved action is enough to throw.
                    var actionCheck = arrayOf("android.intent.action.BOOT_COMPLETED", "jp.evvetro.android.logger.action.PP_LOGGER_ACTION", "android.intent.action.TIME_SET", "android.intent.action.TIMEZONE_CHANGED")
                    for (i in 0..actionCheck.size-1) {
                        action = actionCheck[i]
                        intent = Intent(action)
                        intent?.setPackage(packageName)
                        resolveList = pm.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS)
                        if (resolveList.isEmpty()) {
                            throw IllegalStateException(" Action ${action} in jp.evvetro.android.logger.PPLoggerReceiver of Manifest is not correct.")
                        } else {
                            resolveFilterExist = false
                            for (resolveInfo in resolveList) {
                                if ("jp.evvetro.android.logger.PPLoggerReceiver".equals(resolveInfo?.activityInfo?.name, ignoreCase = false)) {
                                    resolveFilterExist = true
                                    break
                                }
                            }

                            if (!resolveFilterExist) {
                                throw IllegalStateException(" Action ${action} in jp.evvetro.android.logger.PPLoggerReceiver of Manifest is not correct.")
                            }
                        }
                    }
                }
            }
        }


        @JvmStatic
        fun getLogger(context: Context): PPLogger {
            a_2.debug(context, "DEBUG", "LoggerLogInitialization")
            synchronized(syncObj) {
                // The first call creates the instance. If logger_enable is already stored as true,
                // it then starts the tasks, as start() does.
                if (logger == null) {
                    logger = PPLogger(context)
                    val cfgManager = PPLoggerCfgManager.getManager(context)
                    if (cfgManager.getSysValue("logger_enable")) {
                        PPLoggerReceiverControl.startAllTask(context)
                    }
                } else {
                    // Later calls only swap in the newest context; checkManifest and the
                    // logger_enable check do not run again.
                    logger!!.context = context
                }
                return logger!!
            }
        }
    }

    init {
        this.context = context

        try {
            // Manifest errors are caught and handed to a_2.error, so construction always completes.
            PPLogger.checkManifest(context)
        } catch (e: Exception) {
            a_2.error("[PPLogger][init]: ${e.message}", e)
        }
    }

    fun setStopFlagOfErrorLog(stopFlag: Boolean) {
        synchronized(syncObj) {
            try {
                // Failures are caught and handed to a_2.error, not rethrown.
                jp.evvetro.android.logger.h.a.c_2(context).setErrorLogStopped(stopFlag)
            } catch (e: Exception) {
                a_2.error("[PPLogger][setStopFlagOfErrorLog]: ${e.message}", e)
            }
        }
    }

    /**
     * Stores the key with no validation and without restarting tasks, unlike setDataSource and
     * setCfgInterval.
     */
    fun setAppAuthKey(appAuthKey: String) {
        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            cfgManager.appAuthKey = appAuthKey
        }
    }

    /**
     * Like setAppAuthKey, this only stores the value in cfgAreaUpdate; running tasks are not
     * restarted here.
     */
    fun setAreaUpdate(kind: Boolean) {
        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            cfgManager.cfgAreaUpdate = kind
        }
    }

    /**
     * A key the validator rejects returns without touching config; an accepted key stores valueKey
     * and then restarts all tasks, and the restart still runs if storing threw, because
     * startAllTask sits outside the try.
     */
    fun setDataSource(dataSourceKey: String, valueKey: Boolean) {
        synchronized(syncObj) {
            val param = PPLoggerDataSourceValidatorFactory()
            // Unless this check returns true, nothing is stored and the tasks are not started.
            var result = PPLoggerValidationOperator().execute(context, param, dataSourceKey)

            if (result) {
                try {
                    val cfgManager = PPLoggerCfgManager.getManager(context)
                    cfgManager.setSysValue(dataSourceKey, valueKey)
                } catch (e: Exception) {
                    a_2.error("[PPLogger][setDataSource]: ${e.message}", e)
                }
                PPLoggerReceiverControl.startAllTask(context)
            }
        }

    }

    /**
     * Stores a free-form key/value pair with no validation and no task restart.
     */
    fun setUserData(key: String, value: String) {
        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            cfgManager.setUserData(key, value)
        }
    }

    fun getUserData(key: String): String? {
        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            return cfgManager.getUserData(key)
        }
    }

    /**
     * Runs the same validation as setDataSource; a rejected key yields false, which callers cannot
     * tell apart from an accepted key whose stored value is false.
     */
    fun getDataSource(dataSourceKey: String): Boolean {
        synchronized(syncObj) {
            val param = PPLoggerDataSourceValidatorFactory()
            var result = PPLoggerValidationOperator().execute(context, param, dataSourceKey)

            if (result) {
                val cfgManager = PPLoggerCfgManager.getManager(context)
                return cfgManager.getSysValue(dataSourceKey)
            }

            return false
        }

    }

    fun getAppAuthKey(): String? {
        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            return cfgManager.appAuthKey
        }
    }

    fun getUserDataHash(): HashMap<String, String>? {
        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            return cfgManager.getUserDataHash()
        }
    }

    /**
     * A null key returns 0 without taking the lock. Keys are normalized to end in _interval:
     * "scan" becomes "scan_interval", while "scan_interval" is used as is, so both forms address
     * the same setting.
     */
    fun getCfgInterval(key: String?): Int {
        if(key == null) {
            return 0
        }

        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            val intervalKey = if (key.endsWith("_interval")) key else (key + "_interval")
            return cfgManager.getCfgInterval(intervalKey)
        }
    }

    /**
     * Uses the same _interval normalization as getCfgInterval, then restarts all tasks so the new
     * interval takes effect; a null key is ignored with no error.
     */
    fun setCfgInterval(key: String?, interval: Long) {
        if(key == null) {
            return
        }

        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            val intervalKey = if (key.endsWith("_interval")) key else (key + "_interval")
            cfgManager.setCfgInterval(intervalKey, interval)
            PPLoggerReceiverControl.startAllTask(context)
        }
    }

    /**
     * As in setDataSource, the restart runs even if storing logger_enable threw, because
     * startAllTask comes after the try.
     */
    fun start() {
        a_2.debug("[PPLogger][start]")
        synchronized(syncObj) {
            a_2.debug(context, "PPLOG", "[PPLogger][start]")
            try {
                val cfgManager = PPLoggerCfgManager.getManager(context)
                // logger_enable is set before the tasks start, matching the order in getLogger's first
                // call.
                cfgManager.setSysValue("logger_enable", true)
            } catch (e: Exception) {
                a_2.error("[PPLogger][start]: ${e.message}", e)
            }
            PPLoggerReceiverControl.startAllTask(context)
        }
    }

    /**
     * Reverses start: tasks stop first, then logger_enable is cleared, and job cancellation and
     * the screen receiver service stop follow in the same try.
     */
    fun stop() {
        a_2.debug("[PPLogger][stop]")
        synchronized(syncObj) {

            // stopAllTask is outside the try, so an exception from it reaches the caller and
            // logger_enable stays true.
            PPLoggerReceiverControl.stopAllTask(context)
            try {
                val cfgManager = PPLoggerCfgManager.getManager(context)
                cfgManager.setSysValue("logger_enable", false)
                // If clearing the flag throws, the jobs and the screen cooperation are left as they are.
                f_2.cancelJobs(context)

                PPLoggerCooperationManager.getInstance(context).stopScreenReceiverService()
            } catch (e: Exception) {
                a_2.error("[PPLogger][stop]: ${e.message}", e)
            }
        }
    }

    /**
     * Reports the stored logger_enable flag written by start and stop; it does not check whether
     * tasks are actually running.
     */
    fun getStartFlag(): Boolean {
        synchronized(syncObj) {
            val cfgManager = PPLoggerCfgManager.getManager(context)
            return cfgManager.getSysValue("logger_enable")
        }
    }
}
