/*
 * Connects geo resource syncing to the SDK. setup registers two tasks with the task manager,
 * registers runGeoUpdate as a geo callback on the S3 resource manager, and registers
 * onLocationUpdate as a location callback on the detect manager. The companion object holds
 * process-wide state shared with GeoResourceUpdater: the enabled flag, the failure flag, the last
 * neighbor mesh list, named completion callbacks and the lock that serializes updates. A full
 * update starts when the geo state turns from off to on, or from the S3 callback. A location
 * update starts one only when the first neighbor mesh changes or the previous update failed.
 */
package jp.co.evvetro.ppsdk.geo.core.georesource

import android.location.Location
import android.os.Handler
import android.os.HandlerThread

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoResourceManagerIF
import jp.co.evvetro.ppsdk.geo.l2.GeoContext
import jp.co.evvetro.ppsdk.geo.geodetect.GeoDetectManager
import jp.co.evvetro.ppsdk.geo.core.geodetect.meshcode.MeshNeighbors

class GeoResourceManager(
    private val context: PP3CSDKContextIF,
    private val geoAccessor: GeoContext) : PP3GGeoResourceManagerIF {

    /**
     * Being static, these fields are shared by every instance and are read and written by
     * GeoResourceUpdater; an update cannot pass its index merge step until lastMeshCodes has been
     * set here.
     */
    companion object {
        /**
         * ジオ同期状態 有効/無効
         */
        @JvmField var geoEnabled = false
        /**ジオリソース更新失敗フラグ**/
        var updateFailed = false
        /**最終更新担当指定ジオメッシュリスト**/
        var lastMeshCodes: ArrayList<String>? = null
        /**geo更新完了callbackリスト**/
        val completeCallbacks = HashMap<String, () -> Unit>()
        /**updateGeoResources同時実行mutex**/
        val lock = Any()
    }

    /**
     * ジオリソース同期完了コールバック登録
     * ジオリソース同期完了時にコールバックを実行する
     *
     * @param key コールバックキー
     * @param complete コールバック実行する処理
     */
    override fun addGeoResourceCompleteCallback(key: String, complete: () -> Unit)
    {
        // Registering the same key again replaces the earlier callback; the updater runs these
        // only when its caller asks, nothing failed and a geo file was registered or deleted.
        completeCallbacks[key] = complete
    }

    private val updateTask = UpdateGeoResourceTask(context, geoAccessor)
    private val retryTask = DeleteGeoStateTask(context, geoAccessor)

    /**
     * セットアップ
     */
    override fun setup() {
        context.taskManager.addTask(updateTask, true)
        context.taskManager.addTask(retryTask, false)
        context.s3ResourceManager.addGeoCallback("UpdateGeoResourceCallback", this::runGeoUpdate)
        ((geoAccessor.getGeoDetectManager()) as GeoDetectManager).locationUpdateCallbacks["UpdateGeoRangeMeshCallback"] = this::onLocationUpdate
    }

    /**
     * ジオ同期状態更新
     */
    override fun updateState(thread: HandlerThread) {
        // Keeping the previous value lets only a false-to-true change trigger work: false then
        // true posts an update, while true then true or true then false does nothing.
        val wasEnabled = geoEnabled
        geoEnabled = geoAccessor.getGeoStateAccessor().geoState
        // 無効から有効に変わった場合はジオリソース更新を実行する
        if (wasEnabled == false && geoEnabled) {
            // Posting to the thread's looper runs the update on that thread rather than on the
            // caller's thread.
            Handler(thread.looper).post(this::runGeoUpdate)
            return
        }
    }

    /**
     * On location update
     */
    private fun onLocationUpdate(location: Location) : Boolean? {
        context.debugLogGenerator.generateDebugLog("debug", "位置情報更新コールバック 開始", null)
        if (geoEnabled == false) {
            context.debugLogGenerator.generateDebugLog("debug", "位置情報更新コールバック 中断(ステータス)", null)
            return false
        }

        val meshCodeLength = context.appSettingAccessor.geoResourceMesh
        val neighbors = MeshNeighbors.neighborCodes(location.latitude, location.longitude, meshCodeLength)
        // 前回判定対象メッシュと対象メッシュが一致する場合
        if (GeoResourceManager.updateFailed == false) {
            val localCache = GeoResourceManager.lastMeshCodes
            if (localCache != null) {
                if (localCache[0] == neighbors[0]) {
                    context.debugLogGenerator.generateDebugLog("debug", "位置情報更新コールバック 中断(メッシュ跨ぎ無し)", null)
                    return false
                }
            }
        }
        // The cache is written before the update because the updater reads lastMeshCodes to choose
        // which files to fetch.
        GeoResourceManager.lastMeshCodes = neighbors as ArrayList<String>
        // Passing false keeps completion callbacks from running on location-driven updates; the
        // result is true on success, null on failure and false when the update is skipped.
        if (GeoResourceUpdater.updateGeoResources(context, geoAccessor, false)) {
            return true
        }
        return null
    }

    /**
     * Run update task
     */
    private fun runUpdateTask() {
        try {
            Thread.currentThread().name
            GeoResourceUpdater.updateGeoResources(context, geoAccessor, true)
        } catch (e: Exception) {
            // 例外は無視する
        }
    }

    /**
     * Run update geo resource
     */
    private fun runGeoUpdate() : Boolean {
        // Any exception from logging or updating is reported as false, the same as a disabled
        // state.
        try {
            context.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新コールバック 開始", null)
            if (geoEnabled == false) {
                context.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新コールバック 中断(ステータス)", null)
                return false
            }
            val result = GeoResourceUpdater.updateGeoResources(context, geoAccessor, true)
            context.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新コールバック 終了", null)
            return result
        } catch (e: Exception) {
            // 例外時は失敗扱い
        }

        return false
    }

}
