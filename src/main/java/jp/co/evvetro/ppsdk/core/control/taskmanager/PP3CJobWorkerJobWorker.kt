/*
 * WorkManager coroutine worker that runs a TaskManager queue for the job ID in its input data. IDs
 * 1000 and 1001 each keep a process-wide last-run time in the companion object, checked under
 * their own lock, so a run within 540 seconds of the previous one is skipped with success. For
 * debug builds it also appends a record to a JSON job history in shared preferences, serialized by
 * a shared Mutex. coroutineScope waits for its launched children, so doWork returns only after
 * those coroutines finish.
 */
package jp.co.evvetro.ppsdk.core.control.taskmanager

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * PP3CJobWorkerJobWorker
 *
 *
 * JobSchedulerの機能を使って判定されたとしてもバックグランドタイマーのインターバルが満たさなかったら、実行させない
 */
class PP3CJobWorkerJobWorker(
    private val context: Context,
    workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    /**
     * This mutex is shared by all worker instances in the process, so it orders history writes
     * across workers.
     */
    val jobMutex: Mutex = sharedJobMutex

    companion object {
        private val primaryLock = Any()
        private val secondaryLock = Any()
        private val sharedJobMutex: Mutex = Mutex()

        /**
         * Zero means no run yet; any current epoch time is far past 0 + 540000, so the first job
         * of each ID runs.
         */
        private var lastPrimaryJobTime: Long = 0
        private var lastSecondaryJobTime: Long = 0

        /**
         * This is a read-modify-write of the stored history string; holding the mutex keeps two
         * workers from reading the same array and losing one append. Any exception is dropped, and
         * the mutex is always released in finally.
         */
        private suspend fun recordJobHistory(worker: PP3CJobWorkerJobWorker, context: Context, jobId: Int) {
            worker.jobMutex.lock()
            try {
                val sharePreferenceAccessor = PP3CSDKController.getSdkController(context).mSdkContext.sharePreferenceAccessor
                val jobHistoryString = sharePreferenceAccessor.getString("debug.pp3c_debug_job_history_info_key")
                // A null or empty stored string starts a new array.
                val jobHistory = if (!TextUtils.isEmpty(jobHistoryString)) {
                    JSONArray(jobHistoryString)
                } else {
                    JSONArray()
                }
                val entry = JSONObject().apply {
                    put("jobId", jobId)
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    put("isNetwork", connectivityManager.activeNetworkInfo?.isConnected ?: false)
                    put("jobTime", System.currentTimeMillis())
                }
                jobHistory.put(entry)
                jobHistory.toString()
                val sdkController = PP3CSDKController.getSdkController(context)
                sdkController.mSdkContext.sharePreferenceAccessor.putString("debug.pp3c_debug_job_history_info_key", jobHistory.toString())
            } catch (e: Exception) {
                e.message
            } finally {
                worker.jobMutex.unlock()
            }
        }
    }

    /**
     * 実行内容
     *
     * @return result Success or Failure
     */
    override suspend fun doWork(): Result {
        return coroutineScope {
            try {
                val intValue = inputData.getInt("JOB_ID", 0)
                PPSDKManager.sharedManager(context)
                val date = Date()
                val now = date.time
                // Example: with a last run of 1,000,000, a now of 1,300,000 lies within 1,000,000
                // to 1,540,000, so it is skipped; a now of 1,600,000, or one earlier than the last
                // run, runs and becomes the new last time. Any other ID is always skipped.
                val skip = intValue.let {
                    when(it) {
                        1000 -> synchronized(primaryLock) {
                            if (now <= lastPrimaryJobTime + 540000L && now >= lastPrimaryJobTime) {
                                /* 前回実行から540秒以内に動きだしたら処理しない */
                                return@synchronized true
                            } else {
                                lastPrimaryJobTime = now
                                return@synchronized false
                            }
                        }
                        1001 -> synchronized(secondaryLock) {
                            if (now <= lastSecondaryJobTime + 540000L && now >= lastSecondaryJobTime) {
                                /* 前回実行から540秒以内に動きだしたら処理しない */
                                return@synchronized true
                            } else {
                                lastSecondaryJobTime = now
                                return@synchronized false
                            }
                        }
                        else -> true
                    }
                }
                // Skipped runs still report success.
                if (skip) {
                    return@coroutineScope Result.success()
                }
                PP3CSDKController.getSdkController(context).mSdkContext.debugLogGenerator.generateDebugLog("debug", "Job実行開始 JobID:$intValue", null)
                if (PP3CSDKController.getSdkController(context).mSdkContext.appSettingAccessor.buildType == "debug") {
                    // History is written on Dispatchers.Default, and only for the debug build
                    // type.
                    launch(Dispatchers.Default) {
                        recordJobHistory(this@PP3CJobWorkerJobWorker, context, intValue)
                    }
                }
                val instance = TaskManager.instance
                // 1000 maps to the immediate queue and 1001 to the deferred queue.
                val taskQueue: TaskQueue? = when(intValue) {
                    1000 -> instance.immediateTasks
                    1001 -> instance.deferredTasks
                    else -> null
                }
                if (taskQueue != null) {
                    // The scheduler is created in a child coroutine that is given this scope, so
                    // the end log below is written before that coroutine has necessarily run.
                    launch {
                        TaskScheduler(taskQueue, intValue, this@coroutineScope, context)
                    }
                    PP3CSDKController.getSdkController(context).mSdkContext.debugLogGenerator.generateDebugLog(
                        "debug", "Job実行終了 JobID:$intValue", null
                    )
                    Result.success()
                } else {
                    Result.failure()
                }
            } catch (e: Exception) {
                // Any exception thrown in the body becomes a failure result.
                e.message
                Result.failure()
            }
        }
    }
}
