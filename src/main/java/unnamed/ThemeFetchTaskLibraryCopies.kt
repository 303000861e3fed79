package unnamed

import android.content.Context
import android.util.Log
import androidx.work.impl.background.systemalarm.RescheduleReceiver

/**
 * Suspend bodies of ThemeFetchTask that copy library internals: camera2-pipe's backend shutdown
 * and camera-state wait, and WorkManager's RescheduleReceiver toggle. The served libraries hold
 * their own code, so these stay out of the build.
 */
class ThemeFetchTask {
    /**
     * 与えられた [backends] から各カメラの非同期シャットダウンを登録し、すべての処理が
     * 完了するまで待つ。
     */
    suspend fun shutdownBackends(backends: CameraBackends) {
        Log.d("CXCP", "CameraBackends#shutdown")
        val awaiters = backends.backendMap.entries.map { (_, entry) ->
            Log.d("CXCP", "Camera2Backend#shutdownAsync")
            // Each worker scope is cancelled before the shutdown action is launched on the owner
            // scope.
            CoroutineScopes.cancel(entry.worker.scope, null)
            CoroutineLauncher.start(entry.owner.scope, null, ShutdownAction(entry, null, 0), 3)
        }
        // Suspends until every launched shutdown completes. With an empty map there is nothing to
        // wait for.
        CoroutineAwaiter.awaitAll(awaiters)
    }

    /**
     * [holder] のステートフローから条件に合う状態を待ち、その状態に応じた
     * オープン結果を返す。オープン中以外の状態では先に [holder] を解放する。
     */
    suspend fun readCameraState(holder: CameraStateHolder): CameraOpenResult? {
        // Only the opening state hands the holder to the result. Every other state releases it
        // first.
        return when (val state = FlowHelper.firstMatching(holder.stateFlow, StateMatcher(2, null, 2))) {
            is CameraStateOpening -> {
                CameraOpenResult(holder, null, 2)
            }
            is CameraStateError -> {
                holder.release()
                CameraOpenResult(null, state.error, 1)
            }
            is CameraStateReady -> {
                holder.release()
                CameraOpenResult(null, state.reason, 1)
            }
            is CameraStateUnknown -> {
                holder.release()
                // An unknown state returns null after release instead of a result.
                ErrorHelper.reportUnexpected(state, "Unexpected CameraState: ")
                null
            }
        }
    }

    /**
     * [context] 上の [RescheduleReceiver] を有効化または無効化する。
     * [enabled] が true の場合は有効化、false なら無効化を意味する。
     */
    suspend fun setRescheduleEnabled(context: Context, enabled: Boolean) {
        ContextSwitcher.setComponentEnabled(context, RescheduleReceiver::class.java, enabled)
    }
}
