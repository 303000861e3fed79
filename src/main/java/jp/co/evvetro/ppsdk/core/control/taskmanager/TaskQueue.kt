/*
 * Holds the shared state of one dependency-ordered task run: the registered tasks, the ready and
 * waiting lists built from them, two counters and the worker coroutines. Tasks are registered with
 * addTask, sorted into the lists by TaskScheduler.run, then taken and completed by workers through
 * pollTask. pollTask is synchronized on the queue, as is the scheduler's setup block.
 */
package jp.co.evvetro.ppsdk.core.control.taskmanager

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import kotlinx.coroutines.Deferred

class TaskQueue {
    /**
     * Registered tasks in insertion order; the scheduler walks this order, so it also sets the
     * starting order of readyTasks.
     */
    @JvmField val allTasks: ArrayList<PP3CBaseTask> = ArrayList()
    val readyTasks: ArrayList<PP3CBaseTask> = ArrayList()
    val waitingTasks: ArrayList<PP3CBaseTask> = ArrayList()
    var totalCount: Int = 0
    var dispatchedCount: Int = 0
    @JvmField var cancelled: Boolean = false
    var workers: ArrayList<Deferred<Unit>>? = null

    // With a completed task ID, releases waiting tasks that depended on it and returns null;
    // without one, takes the next ready task
    @Synchronized
    fun pollTask(completedTaskId: String?): PP3CBaseTask? {
        if (cancelled) return null
        if (completedTaskId != null) {
            readyTasks.size
            if (waitingTasks.size > 0) {
                val iterator = waitingTasks.iterator()
                while (iterator.hasNext()) {
                    val task = iterator.next()
                    for (preTaskId in task.mPreTasks) {
                        if (preTaskId == completedTaskId) {
                            // Each reported completion lowers a waiting task's count by at most
                            // one; e.g. a task with count 2 that waits on A and B becomes ready
                            // only after both are reported.
                            task.mPreTaskNum -= 1
                            break
                        }
                    }
                    if (task.mPreTaskNum == 0) {
                        readyTasks.add(task)
                        iterator.remove()
                    }
                }
                readyTasks.size
            }
            return null
        }
        readyTasks.size
        if (readyTasks.size > 0) {
            // Ready tasks leave first-in-first-out. The counter tracks tasks handed out, not tasks
            // finished.
            val task = readyTasks[0]
            readyTasks.removeAt(0)
            dispatchedCount += 1
            task.mTaskId
            return task
        }
        return null
    }

    @Synchronized
    fun isFinished(): Boolean {
        // True once every task has been handed out, even while some are still running.
        val finished = cancelled || totalCount <= dispatchedCount
        return finished
    }

    @Synchronized
    fun addTask(task: PP3CBaseTask) {
        if (allTasks.size > 0) {
            val iterator = allTasks.iterator()
            while (iterator.hasNext()) {
                val existing = iterator.next()
                // A task with the same ID replaces the earlier one, and the new task goes to the
                // end of the list.
                if (existing.mTaskId == task.mTaskId) {
                    iterator.remove()
                }
            }
        }
        allTasks.add(task)
        allTasks.size
        task.mTaskId
    }
}
