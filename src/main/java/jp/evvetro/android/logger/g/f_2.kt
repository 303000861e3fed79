package jp.evvetro.android.logger.g

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.evvetro.android.logger.PPLoggerCfgManager
import jp.evvetro.android.logger.PPLoggerJobService
import jp.evvetro.android.logger.c.a_2 as LoggerLog
import jp.evvetro.android.logger.db.PPLoggerLoggingDBHelper

/**
 * The logger's periodic tasks, written from their callers (PPLoggerReceiver registers them with
 * scheduleJobs and checks them with scheduleMissingJobs, PPLogger.stop cancels them with
 * cancelJobs, PPLoggerJobService runs them with runLogTask). The two jobs of PPLoggerJobService, one that needs a network and one that does not, come
 * from that service's job ids and extras. Guessed from the settings' names: the network job comes
 * back every "send_log_interval" minutes and the other every "delete_cache_log_interval" minutes,
 * and a run drops the logged rows older than "cache_log_interval" minutes. Sending the rows needs
 * the logger's log server, whose address and format no file gives: that part is not written.
 */
class f_2 {
    companion object {
        private val JOB_IDS = intArrayOf(
            PPLoggerJobService.LOGGER_JOB_ID_TASK_NETWORK,
            PPLoggerJobService.LOGGER_JOB_ID_TASK_NOT_NETWORK
        )

        fun runLogTask(context: Context, isNetwork: Boolean) {
            LoggerLog.debug("[f_2][a] isNetwork:$isNetwork")
            val cacheMinutes = PPLoggerCfgManager.getManager(context).getCfgInterval("cache_log_interval")
            val before = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(Date(System.currentTimeMillis() - cacheMinutes * 60 * 1000L))
            val helper = PPLoggerLoggingDBHelper(context)
            try {
                helper.writableDatabase.delete(
                    PPLoggerLoggingDBHelper.TN_LOGGING,
                    PPLoggerLoggingDBHelper.TNC_CREATED + " < ?",
                    arrayOf(before)
                )
            } finally {
                helper.close()
            }
        }

        fun scheduleJobs(context: Context) {
            for (jobId in JOB_IDS) {
                schedule(context, jobId)
            }
        }

        fun cancelJobs(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            for (jobId in JOB_IDS) {
                scheduler.cancel(jobId)
            }
        }

        fun scheduleMissingJobs(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            for (jobId in JOB_IDS) {
                if (scheduler.getPendingJob(jobId) == null) {
                    schedule(context, jobId)
                }
            }
        }

        private fun schedule(context: Context, jobId: Int) {
            val isNetwork = jobId == PPLoggerJobService.LOGGER_JOB_ID_TASK_NETWORK
            val cfgManager = PPLoggerCfgManager.getManager(context)
            val minutes = cfgManager.getCfgInterval(if (isNetwork) "send_log_interval" else "delete_cache_log_interval")
            val extras = PersistableBundle()
            extras.putInt(PPLoggerJobService.BUNDLE_JOB_KIND, PPLoggerJobService.JOB_KIND_LOG_TASK)
            extras.putInt(
                PPLoggerJobService.BUNDLE_JOB_TASK_NETWORK_FLAG,
                if (isNetwork) PPLoggerJobService.JOB_TASK_NETWORK_FLAG_TRUE else PPLoggerJobService.JOB_TASK_NETWORK_FLAG_FALSE
            )
            val builder = JobInfo.Builder(jobId, ComponentName(context, PPLoggerJobService::class.java))
                .setPeriodic(minutes * 60 * 1000L)
                .setExtras(extras)
            if (isNetwork) {
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            }
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            scheduler.schedule(builder.build())
        }
    }
}
