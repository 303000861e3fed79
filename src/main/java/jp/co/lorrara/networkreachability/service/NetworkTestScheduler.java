/*
 * Schedules, checks and cancels the app's background network tests, using JobScheduler when
 * NetworkUtils.enabled is true and repeating AlarmManager alarms otherwise. scheduleAll reads the
 * logging interval in seconds from preferences. Depending on AppSettings flags, it registers
 * periodic jobs, delayed one-shot jobs or alarms through the shared helper methods. Jobs carry
 * their action string in a PersistableBundle under "ACTION_KEY" and run NetworkTestingJobService,
 * while alarms set the action on an Intent for NetworkTestingService. Each job uses a fixed id
 * constant, which is how the helpers skip pending jobs and how cancelAll removes them; alarms are
 * matched by action with request code 1.
 */
package jp.co.lorrara.networkreachability.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import java.util.Calendar;

import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;

public abstract class NetworkTestScheduler {
    public static void scheduleAll(Context context) {
        LorraraPreferences tLorraraPreferences = new LorraraPreferences(context);
        int logInterval = tLorraraPreferences.preferences.getInt("pref_log_interval_key", 1800);
        // Seconds become milliseconds in int arithmetic; the default 1800 gives 1,800,000 ms,
        // which is 30 minutes.
        int interval = logInterval * 1000;
        if (NetworkUtils.enabled) {
            if (AppSettings.isLocationOnlyTest(context)) {
                // The main job's period is one minute shorter than the log interval: 1,800,000 -
                // 60,000 = 1,740,000 ms, with a flex of a tenth of that, 174,000 ms, applied in
                // schedulePeriodicJob.
                schedulePeriodicJob(context, interval - 60000L, "ACTION_NOTIFICATION_ALARM_BACKGROUND", JOB_ID_LOCATION);

                if (AppSettings.isExpandLogEnabled(context)) {
                    // Two one-shot follow-up jobs run at least 5 and 10 minutes after scheduling;
                    // each is skipped if its id is already pending.
                    scheduleDelayedJob(context, "ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_POST_DELAY_ONE", JOB_ID_EXPAND, MINUTES_JOB_DELAY_ONE);
                    scheduleDelayedJob(context, "ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_POST_DELAY_TWO", JOB_ID_EXPAND_SECOND, MINUTES_JOB_DELAY_TWO);
                }
            } else {
                Logger2.logDebug(TAG, "isEnableLocationOnlyTest is false.");
                // Unlike the location-only branch, the main job here depends on the network-test
                // setting, while the throughput and IDFA jobs below are decided independently of
                // it.
                if (AppSettings.isNetworkTestEnabled(context)) {
                    schedulePeriodicJob(context, interval - 60000L, "ACTION_NOTIFICATION_ALARM_BACKGROUND", JOB_ID_LOCATION);

                    // Expand Log
                    if (AppSettings.isExpandLogEnabled(context)) {
                        scheduleDelayedJob(context, "ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_POST_DELAY_ONE", JOB_ID_EXPAND, MINUTES_JOB_DELAY_ONE);
                        scheduleDelayedJob(context, "ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_POST_DELAY_TWO", JOB_ID_EXPAND_SECOND, MINUTES_JOB_DELAY_TWO);
                    }
                } else {
                    Logger2.logDebug(TAG, "isEnableNetworkTest is false.");
                }

                // for Throughput
                boolean bThroughputTestEnabled = AppSettings.isThroughputTestEnabled(context);
                if (bThroughputTestEnabled) {
                    // The throughput job's period is one minute longer than the log interval, e.g.
                    // 1,860,000 ms for the default, so it does not line up with the main job.
                    schedulePeriodicJob(context, interval + 60000L, "ACTION_NOTIFICATION_ALARM_BACKGROUND_THROUGHPUT", JOB_ID_THROUGHPUT);
                } else {
                    Logger2.logDebug(TAG, "isEnableThroughputTest is false.");
                }
                // Both preference flags must be true for the daily job; when either is false the
                // job is neither scheduled nor cancelled here.
                boolean bSendIdfaLogEnabled = new LorraraPreferences(context).preferences.getBoolean("pref_enable_get_idfa_log",
                        false);
                if (bSendIdfaLogEnabled) {
                    //位置情報の許可有無に関わらず取得できるIDFA
                    boolean idfaEnabled = new LorraraPreferences(context).preferences.getBoolean("pref_enable_get_idfa",
                            false);
                    if (idfaEnabled) {
                        // idfaを24時間毎に投げる (24 * 60 * 60 * 1000 = 86400000L)
                        schedulePeriodicJob(context, 86400000L, "ACTION_NOTIFICATION_ALARM_NOLOCATION_IDFA", JOB_ID_BACKOFF);
                    }
                } else {
                    Logger2.logDebug(TAG, "isEnableGetIdfaLog is false.");
                }
            }
        } else {
            // for others.
            boolean bNetworkTestEnabled = AppSettings.isNetworkTestEnabled(context);
            boolean bThroughputTestEnabled = AppSettings.isThroughputTestEnabled(context);
            // The main alarm is set unless only throughput testing is enabled: with both settings
            // off it is still scheduled, and with both on both alarms run.
            if (bNetworkTestEnabled || !bThroughputTestEnabled) {
                schedulePeriodicAlarm(context, interval - 60000L, "ACTION_NOTIFICATION_ALARM_BACKGROUND");
            }
            // for Throughput
            if (bThroughputTestEnabled) {
                schedulePeriodicAlarm(context, interval + 60000L, "ACTION_NOTIFICATION_ALARM_BACKGROUND_THROUGHPUT");
            }
        }
    }

    /**
     * Starts as true, so the result is true on the alarm path or when no JobScheduler is
     * available; otherwise it checks ids in turn and stops at the first pending one, consulting
     * throughput and the two expand one-shot ids only when their settings are on.
     */
    public static boolean isAnyJobScheduled(Context context) {
        boolean anyJobScheduled = true;
        if (NetworkUtils.enabled) {
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                anyJobScheduled = isJobPending(jobScheduler, JOB_ID_LOCATION);
                if (!anyJobScheduled && AppSettings.isThroughputTestEnabled(context)) {
                    anyJobScheduled = isJobPending(jobScheduler, JOB_ID_THROUGHPUT);
                }
                if (AppSettings.isExpandLogEnabled(context)) {
                    if (!anyJobScheduled) {
                        anyJobScheduled = isJobPending(jobScheduler, JOB_ID_EXPAND_FIRST_ONESHOT);
                    }
                    if (!anyJobScheduled) {
                        anyJobScheduled = isJobPending(jobScheduler, JOB_ID_EXPAND_SECOND_ONESHOT);
                    }
                }
            }
        }
        return anyJobScheduled;
    }

    /**
     * Cancels every job id this class defines whether or not it was scheduled; on the alarm path
     * it stops the service and cancels both alarm actions that scheduleAll can set.
     */
    public static void cancelAll(Context context) {
        if (NetworkUtils.enabled) {
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(JOB_ID_THROUGHPUT);
                jobScheduler.cancel(JOB_ID_THROUGHPUT_ONESHOT);

                jobScheduler.cancel(JOB_ID_LOCATION);
                jobScheduler.cancel(JOB_ID_LOCATION_SECOND);

                jobScheduler.cancel(JOB_ID_EXPAND_FIRST_ONESHOT);
                jobScheduler.cancel(JOB_ID_EXPAND_SECOND_ONESHOT);

                jobScheduler.cancel(JOB_ID_EXPAND);
                jobScheduler.cancel(JOB_ID_EXPAND_SECOND);
                jobScheduler.cancel(JOB_ID_NOW_ONESHOT);
                jobScheduler.cancel(JOB_ID_BACKOFF);
            }
        } else {
            stopAlarm(context, "ACTION_NOTIFICATION_ALARM_BACKGROUND");

            // for throughput
            stopAlarm(context, "ACTION_NOTIFICATION_ALARM_BACKGROUND_THROUGHPUT");
        }
    }

    public static void schedulePeriodicAlarm(Context context, long interval, String action) {
        Logger2.logDebug(TAG, "Schedule periodic using AlarmManager");
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Logger2.logDebug(TAG, "AlarmManager is null");
            return;
        }
        long alarmTime = Calendar.getInstance().getTimeInMillis();

        // Test scheduling
        Intent intent = new Intent(context, NetworkTestingService.class);
        intent.setAction(action);
        // Request code 1 is shared by all alarms here, but PendingIntents with different actions
        // stay distinct, so the main and throughput alarms coexist; FLAG_UPDATE_CURRENT reuses a
        // matching one, and setting the alarm again replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Logger2.logDebug(TAG, "scheduleTest:setAndAllowWhileIdle");
        // The first run is one interval from now, not immediately, and repeats are inexact, so the
        // system may shift them to batch wakeups.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmTime + interval, interval, pendingIntent);
    }

    public static void schedulePeriodicJob(Context context, long interval, String action, int jobId) {
        Logger2.logDebug(TAG, "Schedule periodic using JobScheduler."
                + "(interval:" + interval
                + ",action:" + action
                + ",jobId:" + jobId + ")");
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler == null) {
            Logger2.logDebug(TAG, "JobScheduler is null");

            return;
        }

        // A pending job is left as it is, so a changed interval takes effect only after the job is
        // cancelled, for example with cancelAll, and scheduled again.
        if (isJobPending(jobScheduler, jobId)) {
            Logger2.logDebug(TAG, "Periodic Job(" + jobId + ") already scheduled...");
            return;
        }

        // Define action
        PersistableBundle actionBundle = new PersistableBundle();
        actionBundle.putString("ACTION_KEY", action);

        // Define task.
        ComponentName task = new ComponentName(context, NetworkTestingJobService.class);

        // The job survives reboots, has no network, charging or idle constraint, and may run
        // anywhere in the last tenth of each period.
        JobInfo.Builder builder = new JobInfo.Builder(jobId, task)
                                      .setPersisted(true)
                                      .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                                      .setRequiresCharging(false)
                                      .setRequiresDeviceIdle(false)
                                      .setExtras(actionBundle)
                                      .setPeriodic(interval, (interval / 10));

        int result = jobScheduler.schedule(builder.build());

        if (result != JobScheduler.RESULT_SUCCESS) {
            Logger2.logError(TAG, "JobScheduler fails to schedule periodic job");
        } else {
            // A second JobInfo is built only to log its id, which equals jobId.
            Logger2.logDebug(TAG, "Scheduled ID:" + builder.build().getId());
        }
    }

    /**
     * Any exception from getPendingJob counts as not pending, so callers go on to schedule, and
     * scheduling replaces any job already under that id.
     */
    public static boolean isJobPending(JobScheduler jobScheduler, int jobId) {
        try {
            return jobScheduler.getPendingJob(jobId) != null;
        } catch (Exception e) {
            Logger2.logError(TAG, "ServiceScheduler.java throw a non documented Exception. Catch it and ignore: " + e);
            return false;
        }
    }

    /**
     * Requests one prompt run with the LOOPER action: either a one-shot job that must start within
     * 5000 ms and retries with linear backoff from 5000 ms, or, on the alarm path, a one-time
     * alarm at the current time.
     */
    public static void scheduleNow(Context context) {
        if (NetworkUtils.enabled) {
            Logger2.logDebug(TAG, "Schedule using JobScheduler");
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            if (jobScheduler == null) {
                Logger2.logDebug(TAG, "JobScheduler is null");
                return;
            }

            // A one-shot that is still pending is not replaced, so repeated calls inside its
            // window collapse into one run.
            if (isJobPending(jobScheduler, JOB_ID_NOW_ONESHOT)) {
                Logger2.logDebug(TAG, "Job already scheduled...");
                return;
            }

            // Define action
            PersistableBundle actionBundle = new PersistableBundle();
            actionBundle.putString("ACTION_KEY", "ACTION_NOTIFICATION_ALARM_LOOPER");


            // Define task.
            ComponentName task = new ComponentName(context, NetworkTestingJobService.class);

            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_NOW_ONESHOT, task)
                                          .setBackoffCriteria(JOB_BACKOFF_NOW_ONESHOT, JobInfo.BACKOFF_POLICY_LINEAR)
                                          .setExtras(actionBundle)
                                          .setOverrideDeadline(JOB_DEADLINE_NOW_ONESHOT);

            int result = jobScheduler.schedule(builder.build());

            if (result != JobScheduler.RESULT_SUCCESS) {
                Logger2.logError(TAG, "JobScheduler fails to schedule periodic job");
            }
        } else {
            //AlarmManagerの場合はとりあえずLooperと同じ
            Logger2.logDebug(TAG, "Schedule using AlarmManager");
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                Logger2.logDebug(TAG, "AlarmManager is null");
                return;
            }
            long alarmTime = Calendar.getInstance().getTimeInMillis();

            Intent intent = new Intent(context, NetworkTestingService.class);
            intent.setAction("ACTION_NOTIFICATION_ALARM_LOOPER");
            // Same request code as the periodic alarms but a different action, so this one-time
            // alarm does not replace them.
            PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    public static void scheduleDelayedJob(Context context, String action, int jobId, int delayMinutes) {
        Logger2.logDebug(TAG, "scheduleJobPostDelay : ");
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Logger2.logDebug(TAG, "JobScheduler is null");
            return;
        }

        // A waiting follow-up job is kept, so calling scheduleAll again does not push its start
        // time back.
        if (isJobPending(jobScheduler, jobId)) {
            Logger2.logDebug(TAG, "Job already scheduled...");
            return;
        }

        // Define action
        PersistableBundle actionBundle = new PersistableBundle();
        actionBundle.putString("ACTION_KEY", action);

        // Define task.
        ComponentName task = new ComponentName(context, NetworkTestingJobService.class);

        // Latency is delayMinutes * 60000 in long arithmetic: 5 gives 300,000 ms and 10 gives
        // 600,000 ms; the job has no deadline, runs once and retries with linear backoff from 5000
        // ms.
        JobInfo.Builder builder = new JobInfo.Builder(jobId, task)
                                      .setBackoffCriteria(JOB_BACKOFF_NOW_ONESHOT, JobInfo.BACKOFF_POLICY_LINEAR)
                                      .setExtras(actionBundle)
                                      .setMinimumLatency(delayMinutes * 60000L);

        int result = jobScheduler.schedule(builder.build());

        if (result != JobScheduler.RESULT_SUCCESS) {
            Logger2.logError(TAG, "JobScheduler fails to schedule periodic job");
        }
    }

    /**
     * Stops any running NetworkTestingService first, then looks up the alarm's PendingIntent
     * without creating one; FLAG_NO_CREATE yields null when no PendingIntent with that action
     * exists, and then nothing more is done.
     */
    private static void stopAlarm(Context context, String action) {
        int iFlags = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
        // Cancel alarms
        Intent intent = new Intent(context, NetworkTestingService.class);
        intent.setAction(action);
        context.stopService(intent);
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent, iFlags);

        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                Logger2.logDebug(TAG, "AlarmManager is null");
                return;
            }
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself as well means a later FLAG_NO_CREATE lookup
            // returns null.
            pendingIntent.cancel();
        }
    }

    private static final String TAG = "g";
    public static final int UNSPECIFIED = 0;
    /**
     * Fixed job ids; scheduling an id replaces any job already registered under it, and cancelAll
     * relies on these same values.
     */
    public static final int JOB_ID_THROUGHPUT = 889003;
    public static final int JOB_ID_THROUGHPUT_ONESHOT = 889004;
    public static final int JOB_ID_LOCATION = 889001;
    public static final int JOB_ID_LOCATION_SECOND = 889002;
    public static final int JOB_ID_EXPAND = 889005;
    public static final int JOB_ID_EXPAND_SECOND = 889008;
    public static final int JOB_ID_EXPAND_FIRST_ONESHOT = 889006;
    public static final int JOB_ID_EXPAND_SECOND_ONESHOT = 889009;
    public static final int JOB_ID_NOW_ONESHOT = 889010;
    public static final int JOB_ID_BACKOFF = 889011;
    /**
     * Initial linear backoff, in milliseconds, for the one-shot jobs.
     */
    private static final long JOB_BACKOFF_NOW_ONESHOT = 5000L;
    /**
     * Latest start, in milliseconds, for the job created by scheduleNow.
     */
    private static final long JOB_DEADLINE_NOW_ONESHOT = 5000L;
    /**
     * Delays in minutes for the two follow-up jobs, converted to milliseconds in
     * scheduleDelayedJob.
     */
    private static final int MINUTES_JOB_DELAY_ONE = 5;
    private static final int MINUTES_JOB_DELAY_TWO = 10;
}
