package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread
import java.util.ArrayList
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * Implemented by PP3GGeoLibrary.
 */
interface PP3CLibraryIF {
    fun initLibrary(sdkContext: PP3CSDKContextIF)
    fun requestLibraryPermissionDialog(permitList: ArrayList<String>)
    fun updateState(sdkThread: HandlerThread)
}
