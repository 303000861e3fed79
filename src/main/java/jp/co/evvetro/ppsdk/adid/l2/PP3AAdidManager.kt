/*
 * Reads the Google advertising ID and the limit-ad-tracking flag into companion fields that every
 * instance shares. Creating a manager records a version string and registers one AdidTask with the
 * task manager twice. getGoogleAdInfo replaces adid and adTrackingLimit on every call, and
 * updateState sets work from the SDK state.
 */
package jp.co.evvetro.ppsdk.adid.l2

import android.content.Context
import android.os.HandlerThread
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import jp.co.evvetro.ppsdk.core.interfaces.PP3CAppSettingAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CDebugLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkStateAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CTaskManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataAccessorIF

class PP3AAdidManager(
    @JvmField internal val sharePreferenceAccessor: PP3CSharePreferenceAccessorIF,
    private val appSettingAccessor: PP3CAppSettingAccessorIF,
    private val ppsdkStateAccessor: PP3CPPSdkStateAccessorIF,
    @JvmField internal val userDataAccessor: PP3CUserDataAccessorIF,
    private val taskManager: PP3CTaskManagerIF,
    @JvmField internal val remoteConfig: PP3CRemoteConfigAccessorIF,
    private val debugLogGenerator: PP3CDebugLogGeneratorIF,
) {

    companion object {
        private const val ADID_PERMISSION      = "com.google.android.gms.permission.AD_ID"
        private const val KEY_ADID_LAST_GET_TIME   = "adid_last_get_time"
        private const val GET_ADID_TASK_EXECUTION_INTERVAL = 24 * 60 * 60
        private const val NO_PERMISSION_ADID = "00000000-0000-0000-0000-000000000000"

        /**
         * These companion fields are shared by every manager instance and can be read from
         * anywhere in the module.
         */
        @JvmField internal var exceptionFlag = false
        @JvmField internal var adid:String? = null
        @JvmField internal var adTrackingLimit:Boolean? = null
        @JvmField internal var work = false
    }

    init {
        appSettingAccessor.setAdidVer("3.11.0")
        val task = AdidTask(this)
        taskManager.addTask(task, false)
        // The same task object is registered twice, once with each flag value.
        taskManager.addTask(task, true)
    }

    fun getGoogleAdInfo(context: Context){

        // Both values start as null, so a failed lookup also clears whatever was stored before
        // when they are assigned below.
        var _adid:String? = null
        var _adTrackingLimit:Boolean? = null

        try{
            val info: AdvertisingIdClient.Info =
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            exceptionFlag = false
            val limitAdTrackingEnabled = info.isLimitAdTrackingEnabled
            _adTrackingLimit = limitAdTrackingEnabled
            // The ID is kept only when tracking is not limited and it differs from
            // NO_PERMISSION_ADID. For example, with limit true, adid becomes null and
            // adTrackingLimit becomes true; after an exception, both become null.
            if (false == limitAdTrackingEnabled &&
                NO_PERMISSION_ADID != info.id
            ) {
                _adid = info.id
            }

        } catch (ex: Exception) {
            // exceptionFlag stays true until a later lookup succeeds.
            exceptionFlag = true
            debugLogGenerator.generateDebugLog(
                "error",
                "[getGoogleAdInfo] Exception: $ex",
                null
            )
        }

        adid = _adid
        adTrackingLimit = _adTrackingLimit

    }

    /**
     * PPSdkStateを取得し、停止の場合にworkをfalseに変更する。
     */
    fun updateState(sdkThread: HandlerThread) {
        // Any state other than STOP sets work to true.
        when (ppsdkStateAccessor.getPPSdkState()) {
            PP3CPPSdkState.STOP -> work = false
            else -> {work = true}
        }
    }

}
