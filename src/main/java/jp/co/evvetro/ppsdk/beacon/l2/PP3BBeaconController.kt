/*
 * Runs the beacon side of the SDK as a lazily created singleton that starts its own handler thread
 * when constructed. init builds a BeaconContext, sets up its detect and resource managers,
 * registers the context with the SDK context, and registers a callback that records Bluetooth
 * permission and adapter state in shared preferences. Intents arrive through onIntentReceive: boot
 * or package-replaced actions restart beacon updates on the caller's thread, while
 * location-changed intents are posted to the controller thread and their last location is passed
 * to the detect manager. Until init has run, mBeaconContext is null, so intents and updateState
 * calls are ignored.
 */
package jp.co.evvetro.ppsdk.beacon.l2

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context.BLUETOOTH_SERVICE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.os.Handler
import android.os.HandlerThread

import com.google.android.gms.location.LocationResult

import jp.co.evvetro.ppsdk.beacon.scan.beacondetect.BeaconDetectManager
import jp.co.evvetro.ppsdk.beacon.l2.beaconresource.BeaconResourceManager
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * ビーコンコントローラオブジェクトクラス
 *
 */
class PP3BBeaconController private constructor() {

    /**
     * Set at the end of init; the permission check writes preferences through this field, so with
     * it null those writes are skipped.
     */
    var mSdkContext : PP3CSDKContextIF ?= null
    private var mBeaconContext : BeaconContext ?= null
    /**
     * Started in the init block and never stopped here, so its looper lives as long as this
     * singleton.
     */
    private val mBeaconControllerThread: HandlerThread = HandlerThread(BEACON_CONTROLLER_THREAD_NAME)
    private var mBeaconControllerHandler : Handler ?= null

    /**
     * デフォルト初期化
     *
     */
    init {
        mBeaconControllerThread.start()
        // The handler is built right after start(), because getLooper() on an unstarted
        // HandlerThread returns null.
        mBeaconControllerHandler = Handler(mBeaconControllerThread.getLooper())
    }

    /**
     * 初期化
     *
     */
    fun init(sdkContext : PP3CSDKContextIF) {
        // setupComponent must fill the managers before they are set up below; each cast assumes
        // the concrete manager class and throws ClassCastException if another implementation is
        // present.
        mBeaconContext = BeaconContext(sdkContext)
        mBeaconContext?.setupComponent()
        mBeaconContext?.let{
            val beaconDetectManager = it.beaconDetectManager as BeaconDetectManager
            beaconDetectManager.setup()
            val beaconResourceManager = it.beaconResourceManager as BeaconResourceManager
            beaconResourceManager.setup()
        }
        // mSdkContext is assigned before the callback is registered, so when the permission
        // callback fires its preference writes find a context.
        sdkContext.setBeaconContext(this.mBeaconContext)
        mSdkContext = sdkContext

        // ビーコン権限取得コールバック登録
        val userLogGenerator = sdkContext.getUserLogGenerator()
        userLogGenerator?.
        addUserLogGeneratorCallback(GET_BEACON_PERMISSION_CALLBACK_ID) {
            // Passes this controller so the permission check can reach mSdkContext from the
            // companion's private function.
            checkBluetoothPermissions(sdkContext, this)
        }
    }

    /**
     * Intent受信処理
     *
     */
    fun onIntentReceive(intent: Intent){
        // Actions not listed here fall through without any effect.
        when (intent.action){
            "android.intent.action.BOOT_COMPLETED",
            "android.intent.action.MY_PACKAGE_REPLACED" -> {
                this.mBeaconContext?.let {
                    val beaconDetectManager = it.beaconDetectManager
                    beaconDetectManager?.let {
                        (it as BeaconDetectManager).restartUpdateBeacon()
                    }
                }
            }
            "jp.pp.beacon.location.changed" -> {
                // Location handling runs on the controller thread, so the caller returns right
                // away and the work happens in posting order.
                this.mBeaconControllerHandler?.let {
                    it.post { onLocationIntent(intent, this) }
                }
            }
        }
    }

    /**
     * SDKステータス更新
     *
     */
    fun updateState(sdkThread : HandlerThread) {
        sdkThread.toString()
        this.mBeaconContext?.beaconLogGenerator?.let {
            sdkThread.toString()
        }
        // The detect and resource managers receive the SDK thread; the log generator is looked up
        // but is not handed the thread.
        this.mBeaconContext?.beaconDetectManager?.let {
            (it as BeaconDetectManager).updateState(sdkThread)
        }
        this.mBeaconContext?.beaconResourceManager?.let {
            (it as BeaconResourceManager).updateState(sdkThread)
        }
    }

    /**
     * コンパニオンオブジェクトとロケーションイベント処理
     *
     */
    internal companion object {

        internal lateinit var instance : PP3BBeaconController
        private const val BEACON_CONTROLLER_THREAD_NAME = "PPSDK3B:BeaconController"
        private const val GET_BEACON_PERMISSION_CALLBACK_ID = "GetBeaconPermissionCallback"

        /**
         * Creates the controller on the first call, which also starts its thread; every later call
         * returns that same object.
         */
        fun getInstance() :PP3BBeaconController {
            if (!this::instance.isInitialized){
                instance = PP3BBeaconController()
            }
            return instance
        }

        /**
         * Runs on the controller thread; a missing result, a null lastLocation or a missing
         * context or detect manager each end the call silently, and any exception is caught and
         * dropped.
         */
        private fun onLocationIntent (intent : Intent, beaconController : PP3BBeaconController) {
            try{
                // hasResult checks that the intent carries a fused location result before
                // extractResult reads it.
                if(LocationResult.hasResult(intent)){
                    val locationResult = LocationResult.extractResult(intent)
                    locationResult?.let {
                        val location = locationResult.lastLocation
                        location?.let {
                            beaconController.mBeaconContext?.let {
                                val beaconDetectManager = it.beaconDetectManager
                                beaconDetectManager?.let {
                                    (it as BeaconDetectManager).locationChanged(location)
                                }
                            }
                        }
                    }
                }
            }
            catch (error: Exception){
                error.message
            }
        }

        /**
         * BLE権利チェック
         *
         */
        private fun checkBluetoothPermissions(sdkContext: PP3CSDKContextIF, beaconController: PP3BBeaconController) {
            try{
                // Up to Android 11 the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are
                // checked; from Android 12 only BLUETOOTH_SCAN is.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (sdkContext.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PERMISSION_GRANTED) {
                        // Adapter state is read only once access is granted, so with access denied
                        // any earlier bluetooth_enable value stays as it was.
                        beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_access", true)
                        val bluetoothManager = sdkContext.getApplicationContext().getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                        val adapter = bluetoothManager.getAdapter()
                        // With no adapter the bluetooth_enable key is removed, not set to false,
                        // so readers can tell missing hardware from a disabled adapter.
                        if (adapter == null) {
                            beaconController.mSdkContext?.getSharePreferenceAccessor()?.removeKey("bluetooth_enable")
                        } else {
                            if (adapter.isEnabled()) {
                                beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_enable", true)
                            } else {
                                beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_enable", false)
                            }
                        }
                    } else {
                        beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_access", false)
                    }
                    // Checked whether or not BLUETOOTH was granted, so bluetooth_admin is written
                    // on every run up to Android 11.
                    if (sdkContext.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) == PERMISSION_GRANTED) {
                        beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_admin", true)
                    } else {
                        beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_admin", false)
                    }
                } else {
                    // BLE scan permit check
                    if(sdkContext.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PERMISSION_GRANTED ){
                        // Mirrors the legacy branch: bluetooth_scan replaces bluetooth_access, and
                        // adapter state is recorded only when scanning is granted.
                        beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_scan", true)
                        val bluetoothManager = sdkContext.getApplicationContext().getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                        val adapter = bluetoothManager.getAdapter()
                        if (adapter == null) {
                            beaconController.mSdkContext?.getSharePreferenceAccessor()?.removeKey("bluetooth_enable")
                        } else {
                            if (adapter.isEnabled()) {
                                beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_enable", true)
                            } else {
                                beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_enable", false)
                            }
                        }
                    } else {
                        beaconController.mSdkContext?.getSharePreferenceAccessor()?.putBoolean("bluetooth_scan", false)
                    }
                }
            }
            catch (error: Exception){
                error.message
            }
        }
    }
}
