package jp.evvetro.android.tasks

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import jp.evvetro.android.j.a.SdkStatus
import java.util.Date

/**
 * The older SDK's batch (written from PPScheduleReceiver's calls): run sends the pending logs of
 * the SDK the app runs to its log server while the SDK works, and sets the next batch alarm;
 * schedule sets that alarm, which PPScheduleReceiver receives as
 * "jp.pp.android.schedulemanager.update.time" and answers by running the batch. The alarm comes
 * after the SDK's log send interval (remote config "log.send_log_interval", seconds, 86400 unless
 * set), as the SDK's own send task waits.
 */
class BatchRunner private constructor(private val context: Context) {

    fun run() {
        if (!SdkStatus.isPaused(context)) {
            SdkStatus.sdkContext(context).logSenderManager.sendLogs(false)
        }
        schedule(context, Date())
    }

    companion object {
        const val ACTION_UPDATE_TIME = "jp.pp.android.schedulemanager.update.time"

        @JvmStatic
        fun get(context: Context): BatchRunner = BatchRunner(context.applicationContext)

        @JvmStatic
        fun schedule(context: Context, now: Date) {
            val interval = SdkStatus.sdkContext(context).remoteConfigAccessor
                .getValue("log.send_log_interval", Int::class.javaObjectType, 86400) ?: 86400
            val intent = Intent(ACTION_UPDATE_TIME).setPackage(context.packageName)
            val operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarms.set(AlarmManager.RTC, now.time + interval * 1000L, operation)
        }
    }
}
