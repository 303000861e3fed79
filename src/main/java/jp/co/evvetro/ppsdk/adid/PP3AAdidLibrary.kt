/*
 * Connects the advertising ID feature to the SDK's library interface. initLibrary builds a
 * PP3AAdidManager from the accessors in the SDK context, and updateState passes its thread to that
 * manager. initLibrary must run first, because adidManager is lateinit and any earlier updateState
 * call would throw.
 */
package jp.co.evvetro.ppsdk.adid

import android.os.HandlerThread
import jp.co.evvetro.ppsdk.adid.l2.PP3AAdidManager
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

object PP3AAdidLibrary : PP3CLibraryIF {

    private lateinit var adidManager: PP3AAdidManager

    override fun initLibrary(sdkContext: PP3CSDKContextIF) {
        val applicationContext = sdkContext.applicationContext
        adidManager = PP3AAdidManager(
            sdkContext.sharePreferenceAccessor,
            sdkContext.appSettingAccessor,
            sdkContext.ppsdkStateAccessor,
            sdkContext.userDataAccessor,
            sdkContext.taskManager,
            sdkContext.remoteConfigAccessor,
            sdkContext.debugLogGenerator,
        )
    }

    override fun updateState(sdkThread: HandlerThread) {
        adidManager.updateState(sdkThread)
    }

    override fun requestLibraryPermissionDialog(permitList: ArrayList<String>) {
        // There is no permission dialog for this library, so the list passed in is ignored.
        return
    }
}
