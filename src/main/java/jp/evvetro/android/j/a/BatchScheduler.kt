package jp.evvetro.android.j.a

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * The alarm that has PPScheduleReceiver check the SDK's batch jobs (written from its calls): the
 * alarm comes as "jp.pp.android.schedulemanager.batch.job.check" after the given delay (allowed in
 * the device's idle mode when asked); reset cancels it.
 */
object BatchScheduler {
    const val ACTION_BATCH_JOB_CHECK = "jp.pp.android.schedulemanager.batch.job.check"

    @JvmStatic
    fun reset(context: Context) {
        alarms(context).cancel(operation(context))
    }

    @JvmStatic
    fun schedule(context: Context, delay: Long, allowWhileIdle: Boolean) {
        val at = System.currentTimeMillis() + delay
        if (allowWhileIdle) {
            alarms(context).setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation(context))
        } else {
            alarms(context).set(AlarmManager.RTC_WAKEUP, at, operation(context))
        }
    }

    private fun alarms(context: Context): AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun operation(context: Context): PendingIntent {
        val intent = Intent(ACTION_BATCH_JOB_CHECK).setPackage(context.packageName)
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
