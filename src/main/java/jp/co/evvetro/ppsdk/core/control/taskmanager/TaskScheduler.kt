/*
 * Starts one run over a TaskQueue. It resets the queue's counters and lists, then marks each
 * registered task ready or waiting by counting its registered prerequisites. It then cancels any
 * unfinished workers left from an earlier run, launches three TaskWorker coroutines in the given
 * scope and suspends until all of them end.
 */
package jp.co.evvetro.ppsdk.core.control.taskmanager

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class TaskScheduler(private val queue: TaskQueue, private val workerIndex: Int, private val scope: CoroutineScope, private val context: Context) {
    suspend fun run() {
        // Split registered tasks into ready ones and ones waiting for prerequisite tasks
        synchronized(queue) {
            queue.totalCount = queue.allTasks.size
            queue.dispatchedCount = 0
            queue.readyTasks.clear()
            queue.waitingTasks.clear()
            queue.cancelled = false
            for (task in queue.allTasks) {
                if (task.mPreTasks.size == 0) {
                    task.mPreTaskNum = 0
                    queue.readyTasks.add(task)
                } else {
                    task.mPreTaskNum = 0
                    // Only prerequisite IDs that match a registered task are counted; e.g.
                    // mPreTasks [A, X] with only A registered gives 1, so the task waits for A
                    // alone.
                    for (preTaskId in task.mPreTasks) {
                        for (checkTask in queue.allTasks) {
                            if (checkTask.mTaskId == preTaskId) {
                                task.mPreTaskNum += 1
                                break
                            }
                        }
                    }
                    if (task.mPreTaskNum > 0) {
                        queue.waitingTasks.add(task)
                    } else {
                        // None of the prerequisites is registered, so no completion could ever
                        // release this task; it is made ready at once.
                        task.mPreTaskNum = 0
                        queue.readyTasks.add(task)
                    }
                }
            }
        }
        queue.workers?.let { old ->
            for (worker in old) {
                if (!worker.isCompleted) {
                    worker.cancel(null)
                }
            }
        }
        queue.workers = null
        val list = ArrayList<Deferred<Unit>>(3)
        repeat(3) {
            val worker = TaskWorker(queue, context)
            val deferred = scope.async { worker.run() }
            list.add(deferred)
        }
        queue.workers = list

        queue.workers?.awaitAll()
    }
}
