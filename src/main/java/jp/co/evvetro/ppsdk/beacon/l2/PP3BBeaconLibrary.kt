/*
 * Acts as the beacon library entry point the SDK core calls through PP3CLibraryIF. initLibrary
 * must run first: it keeps the SDK context, records the beacon version in app settings and
 * initializes the controller singleton. Until then, permission requests leave the list untouched
 * and updateState does nothing.
 */
package jp.co.evvetro.ppsdk.beacon.l2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.HandlerThread

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * Beaconビーコンライブラリオブジェクトクラス
 *
 */
object PP3BBeaconLibrary : PP3CLibraryIF {

    private var mSdkContext : PP3CSDKContextIF ?= null
    private var mBeaconController : PP3BBeaconController ?= null

    /**
     * ライブラリー初期化
     *
     */
    override fun initLibrary(sdkContext : PP3CSDKContextIF) {

        sdkContext.getApplicationContext()
        mSdkContext = sdkContext
        val accessor = sdkContext.getAppSettingAccessor()
        // If the settings accessor is null, no version is recorded and initialization still
        // continues.
        accessor?.setBeaconVer("3.11.0")

        // Beaconコントローラ初期化
        mBeaconController = PP3BBeaconController.getInstance()
        mBeaconController?.init(sdkContext)
    }

    /**
     * Adds only missing permissions to the caller's list; the list is appended to and never
     * cleared.
     */
    override fun requestLibraryPermissionDialog(permitList : ArrayList<String>) {
        mSdkContext?.getApplicationContext()?.let {
            // BLUETOOTH_SCAN exists only from Android 12, so older versions add nothing to the
            // list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (it.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                    permitList.add(Manifest.permission.BLUETOOTH_SCAN)
                }
            }
            permitList.toString()
        }
    }

    /**
     * SDKステータス更新
     *
     */
    override fun updateState(sdkThread : HandlerThread) {
        try {
            // Forwards to the controller, which passes the thread on to the detect and resource
            // managers; any exception is caught and dropped here.
            mBeaconController?.updateState(sdkThread)
        }
        catch(error : Exception){

        }
    }
}
