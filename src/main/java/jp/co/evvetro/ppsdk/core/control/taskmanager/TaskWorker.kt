/*
 * Runs one worker loop that takes a ready task from the shared TaskQueue, runs it with debug logs
 * before and after, and reports its completion back to the queue. When nothing is ready, it checks
 * the queue again every second until the queue reports finished or cancelled.
 */
package jp.co.evvetro.ppsdk.core.control.taskmanager

import android.content.Context
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController
import kotlinx.coroutines.delay

class TaskWorker(private val queue: TaskQueue, private val context: Context) {
    suspend fun run() {
        try {
            Thread.currentThread().toString()
            while (true) {
                val task = queue.pollTask(null)
                if (task != null) {
                    task.mTaskId
                    PP3CSDKController.getSdkController(context).mSdkContext.debugLogGenerator.generateDebugLog(
                        "debug", "タスク 実行開始 TaskID:${task.mTaskId}", null
                    )
                    try {
                        val result = task.doTask(context)
                        task.mTaskId
                        PP3CSDKController.getSdkController(context).mSdkContext.debugLogGenerator.generateDebugLog(
                            "debug", "タスク 実行終了 TaskID:${task.mTaskId}, 実行結果:${result}", null
                        )
                    } catch (e: Exception) {
                        // A failing task's exception is caught here, so the completion below still
                        // runs and the tasks that depend on it are released.
                        e.message
                    }
                    // Report completion so tasks waiting on this one can become ready
                    queue.pollTask(task.mTaskId)
                } else {
                    if (queue.isFinished()) return
                    delay(1000L)
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
