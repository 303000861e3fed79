/*
 * Abstract unit of work with an id, a list of prerequisite task ids and a count, run through
 * doTask.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.content.Context

abstract class PP3CBaseTask(taskId: String) {
    val mTaskId = taskId

    var mGetWorkState = false
    var mPreTasks = arrayListOf<String>()
    var mPreTaskNum = 0
    abstract fun doTask(context: Context): Int
}
