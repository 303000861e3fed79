/*
 * Keeps beacon resources in step with the beacon state and with the mesh cell of the device's
 * location. setup wires three triggers: a periodic task added to the task manager, a named beacon
 * callback on the S3 resource manager that runs updateResources, and a named location callback on
 * the beacon detect manager that runs onLocationChanged. updateState must be called to refresh
 * beaconState, which gates both callbacks. When the state turns on, a forced refresh is posted to
 * the given thread, and when it turns off, the remembered mesh codes are cleared. The companion's
 * fields live in the companion object, so every instance shares them.
 */
package jp.co.evvetro.ppsdk.beacon.l2.beaconresource

import android.location.Location
import android.os.Handler
import android.os.HandlerThread

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDetectManagerIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconResourceManagerIF
import jp.co.evvetro.ppsdk.beacon.l2.BeaconContext
import jp.co.evvetro.ppsdk.beacon.scan.beacondetect.BeaconDetectManager
import jp.co.evvetro.ppsdk.beacon.util.meshcode.MeshCode
import jp.co.evvetro.ppsdk.beacon.util.meshcode.MeshCodeNeighbors
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF


/**
 * Manager that handles the process of the beacon resource.
 */
internal class BeaconResourceManager(
    private val context: PP3CSDKContextIF,
    private val beaconContext: BeaconContext,
) : PP3BBeaconResourceManagerIF {

    companion object {
        /**
         * Mesh codes of the last location that led to an update; null means none since start or
         * since the beacon state turned off, so the next location always updates.
         */
        internal var lastMeshCodes: ArrayList<String>? = null
        /**
         * When true, onLocationChanged updates on every location even if the mesh has not changed.
         */
        internal var skipMeshCheck = false
        internal val lock = Object()
        /**
         * Completion callbacks keyed by name; registering a second callback under the same name
         * replaces the first.
         */
        internal val callbacks = HashMap<String, () -> Unit>()

        /**
         * Beacon resource update callback
         */
        fun updateResources(manager: BeaconResourceManager): Boolean {
            // Any exception is logged and reported as false, the same result as a disabled
            // beacon state.
            return try {

                manager.context.debugLogGenerator
                    .generateDebugLog("debug", "ビーコンリソース更新コールバック 開始", null)

                if (manager.beaconState) {
                    // Passes true, as refreshResources does, while onLocationChanged passes false.
                    val result = BeaconResourceUpdater.updateResources(
                        manager.context, manager.beaconContext, true
                    )

                    manager.context
                        .debugLogGenerator
                        .generateDebugLog("debug", "ビーコンリソース更新コールバック 終了", null)

                    result
                } else {
                    manager.context
                        .debugLogGenerator
                        .generateDebugLog("debug", "ビーコンリソース更新コールバック 中断(ステータス)", null)
                    false
                }
            } catch (e: Exception) {
                manager.context
                    .debugLogGenerator
                    .generateDebugLog("debug", "ビーコンリソース更新コールバック 例外: ${e.message}", null)
                false
            }
        }

        /**
         * Forces a beacon resource update
         */
        fun refreshResources(manager: BeaconResourceManager) {
            try {
                Thread.currentThread().name
                // Unlike updateResources, this does not check beaconState, and the update result
                // is discarded.
                BeaconResourceUpdater.updateResources(
                    manager.context,
                    manager.beaconContext,
                    true
                )
            } catch (e: Exception) {
                manager.context
                    .debugLogGenerator
                    .generateDebugLog("debug", "ビーコンリソース強制更新 例外: ${e.message}", null)
            }
        }

        /**
         * Location update callback; resources are updated only when the mesh of the location changed
         */
        fun onLocationChanged(manager: BeaconResourceManager, location: Location): Boolean? {
            location.latitude
            location.longitude
            manager.context
                .debugLogGenerator
                .generateDebugLog("debug", "位置情報更新コールバック 開始", null)
            if (!manager.beaconState) {
                manager.context
                    .debugLogGenerator
                    .generateDebugLog("debug", "位置情報更新コールバック 中断(ステータス)", null)
                return false
            }
            val appSettingAccessorIF =
                manager.context.appSettingAccessor
            val newMeshCodes =
                MeshCodeNeighbors.neighborMeshCodes(
                    appSettingAccessorIF.beaconResourceMesh,
                    location.latitude,
                    location.longitude,
                )

            // Only the first mesh code of each list is compared, so the update goes ahead when
            // there is no previous list, when skipMeshCheck is set, or when that first code
            // differs.
            if (!skipMeshCheck && lastMeshCodes != null && lastMeshCodes!![0] == newMeshCodes!![0])
            {
                manager.context
                    .debugLogGenerator
                    .generateDebugLog("debug", "位置情報更新コールバック 中断(メッシュ跨ぎ無し)", null)
                return false
            }
            // Stored before the update runs, so even if the update returns false, later locations
            // in the same mesh are skipped until the mesh changes or the state turns off.
            lastMeshCodes = newMeshCodes
            // Three outcomes: false when skipped, true when the update succeeds, and null when it
            // fails.
            return if (BeaconResourceUpdater.updateResources(
                    manager.context, manager.beaconContext,
                    false
                )
            ) {
                true
            } else {
                null
            }
        }
    }

    private val task =
        UpdateBeaconResourceTask(context, this, beaconContext)

    /**
     * Written only by updateState and read by both callbacks.
     */
    @JvmField internal var beaconState = false

    override fun setup() {
        context.taskManager
            .addTask(task, true)

        context.s3ResourceManager
            .addBeaconCallback(
                "UpdateBeaconResourceCallback") { updateResources(this) }

        val beaconDetectManager: PP3BBeaconDetectManagerIF = beaconContext.beaconDetectManager
        (beaconDetectManager as BeaconDetectManager)
            .addLocationUpdateCallback("UpdateBeaconRangeMeshCallback") { location -> onLocationChanged(this, location) }
    }

    /**
     * Acts only on transitions: off to on triggers a refresh, on to off resets the mesh memory,
     * and an unchanged state does nothing.
     */
    override fun updateState(thread: HandlerThread) {
        val oldState = beaconState
        beaconState = beaconContext.stateAccessor.getBeaconState()
        if (!oldState && beaconState) {
            // Posting to the looper of the given thread runs the forced refresh there, not on the
            // caller's thread.
            Handler(thread.looper).post { refreshResources(this) }
        } else if (oldState && !beaconState) {
            lastMeshCodes = null
        }
    }

    override fun addBeaconResourceCompleteCallback(name: String, callback: () -> Unit) {
        // Writes into the shared companion map, so the registration is visible to every instance.
        BeaconResourceManager.callbacks[name] = callback
    }
}
