/*
 * Library entry point for the geo module. initLibrary records the SDK context, writes the geo
 * version into app settings and initialises the controller singleton; updateState forwards to that
 * controller and swallows any exception.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.os.HandlerThread

import java.util.ArrayList

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

object PP3GGeoLibrary: PP3CLibraryIF {
    private var mSdkContext: PP3CSDKContextIF? = null
    private var mGeoController: PP3GGeoController? = null

    override fun initLibrary(sdkContext: PP3CSDKContextIF) {
        val context = sdkContext.applicationContext
        mSdkContext = sdkContext

        sdkContext.appSettingAccessor?.geoVer = "3.11.0"

        mGeoController = PP3GGeoController.getInstance()
        mGeoController?.init(sdkContext)
    }

    /**
     * Declares no permissions of its own, and the list is left unchanged.
     */
    override fun requestLibraryPermissionDialog(permitList: ArrayList<String>) {}

    override fun updateState(sdkThread: HandlerThread) {
        try {
            mGeoController?.updateState(sdkThread)
        } catch (e: Exception) {

        }
    }
}
