package jp.evvetro.android.logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Locale;

/**
 * Alarms of the logger's receiver, written from its callers (the opt-in screen and PPLogger start
 * the logger's tasks with startAllTask and stop them with stopAllTask; PPLoggerReceiver sets the
 * next alarm). Each alarm broadcasts jp.evvetro.android.logger.action.PP_LOGGER_ACTION to
 * PPLoggerReceiver, which registers the logger's jobs (or, for the job-check alarm, checks that
 * they are still registered) and sets the next job-check alarm. That the job check comes back
 * once per "send_log_task_interval" (minutes, 1440 unless the app sets another) is a guess from
 * that setting's name.
 */
public final class PPLoggerReceiverControl {
    static final String ACTION = "jp.evvetro.android.logger.action.PP_LOGGER_ACTION";
    private static final int REQUEST_TASK = 2430;
    private static final int REQUEST_JOB_CHECK = 2431;

    private PPLoggerReceiverControl() {
    }

    /**
     * Registers all of the logger's tasks now.
     */
    public static void startAllTask(Context context) {
        setAlarm(context, Calendar.getInstance(Locale.ENGLISH).getTimeInMillis());
    }

    /**
     * Cancels both of the logger's alarms.
     */
    public static void stopAllTask(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, REQUEST_TASK, false));
        alarmManager.cancel(pendingIntent(context, REQUEST_JOB_CHECK, true));
    }

    /**
     * Registers all of the logger's tasks at triggerAtMillis.
     */
    public static void setAlarm(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent(context, REQUEST_TASK, false));
    }

    /**
     * Sets the next check of the logger's jobs, one task interval from now.
     */
    public static void setJobCheckAlarm(Context context) {
        long intervalMinutes = PPLoggerCfgManager.getManager(context).getCfgInterval("send_log_task_interval");
        if (intervalMinutes <= 0) {
            intervalMinutes = 1440;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                Calendar.getInstance(Locale.ENGLISH).getTimeInMillis() + intervalMinutes * 60 * 1000L,
                pendingIntent(context, REQUEST_JOB_CHECK, true));
    }

    private static PendingIntent pendingIntent(Context context, int requestCode, boolean jobCheck) {
        Intent intent = new Intent(ACTION).setClass(context, PPLoggerReceiver.class);
        if (jobCheck) {
            intent.putExtra("job_check_alarm", true);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
