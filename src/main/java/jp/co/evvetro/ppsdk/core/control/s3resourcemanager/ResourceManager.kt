package jp.co.evvetro.ppsdk.core.control.s3resourcemanager

import android.os.HandlerThread
import java.security.MessageDigest
import java.util.Date
import jp.co.evvetro.ppsdk.core.control.SdkContext
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ResourceManagerIF

/**
 * S3ResourceManager: keeps the resource update callbacks of the libraries and runs the S3 resource update
 * (ResourceUpdater) as a task of the SDK.
 */
class ResourceManager(private val sdk: SdkContext) : PP3CS3ResourceManagerIF {
    /**
     * Shared by all instances; ResourceUpdater reads them.
     */
    companion object {
        /** S3リソース更新 有効/無効 */
        @JvmField var isEnabled = false
        /** updateS3Resources同時実行mutex */
        @JvmField val updateLock = Any()
        @JvmField val remoteConfigCallbacks = HashMap<String, () -> Boolean>()
        @JvmField val noticeCallbacks = HashMap<String, () -> Boolean>()
        @JvmField val geoCallbacks = HashMap<String, () -> Boolean>()
        @JvmField val beaconCallbacks = HashMap<String, () -> Boolean>()
    }

    init {
        sdk.taskManager.addTask(UpdateS3ResourceTask(sdk), true)
    }

    override fun doUpdateS3Resource(): String = ResourceUpdater.updateS3Resources(sdk, Date().time)

    /**
     * S3更新情報を取得する。The info lies under the app's key: SHA-256 of "android/<package>". RemoteFetcher only
     * reads a ".json?" or ".json.gz?" address, so it is a JSON file asked for with the same "?t=...&uuid=..." suffix
     * as ResourceUpdater's requests; the file is named after the key it holds, app_resource_update_time.
     */
    override fun getS3ResourceUpdateInfo(): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest("android/${sdk.applicationContext.packageName}".toByteArray())
        return sdk.s3ResourceAccessor.getResourceInfo("ppsdk3-s3/" + bytes.joinToString("") { "%02x".format(it) } + "/app_resource_update_time.json?t=" + Date().time + "&uuid=" + sdk.userDataAccessor.uuid) ?: ""
    }

    override fun addGeoCallback(callBackId: String, geoCallback: () -> Boolean) { geoCallbacks[callBackId] = geoCallback }
    override fun delGeoCallback(callBackId: String) { geoCallbacks.remove(callBackId) }
    override fun addBeaconCallback(callBackId: String, beaconConfigCallback: () -> Boolean) { beaconCallbacks[callBackId] = beaconConfigCallback }
    override fun delBeaconCallback(callBackId: String) { beaconCallbacks.remove(callBackId) }
    override fun addNoticeCallback(callBackId: String, noticeConfigCallback: () -> Boolean) { noticeCallbacks[callBackId] = noticeConfigCallback }
    override fun delNoticeCallback(callBackId: String) { noticeCallbacks.remove(callBackId) }
    override fun addRemoteConfigCallback(callBackId: String, remoteConfigCallback: () -> Boolean) { remoteConfigCallbacks[callBackId] = remoteConfigCallback }
    override fun delRemoteConfigCallback(callBackId: String) { remoteConfigCallbacks.remove(callBackId) }

    /**
     * S3リソース更新状態更新: enabled in every state but STOP (as the SDK's other managers), so the
     * update that takes the SDK out of LOADING can run.
     */
    override fun updateState(sdkThread: HandlerThread) {
        isEnabled = sdk.ppsdkStateAccessor.getPPSdkState() != PP3CPPSdkState.STOP
    }
}
