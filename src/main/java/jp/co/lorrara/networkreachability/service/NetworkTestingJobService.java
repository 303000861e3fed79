/*
 * Runs scheduled network reachability tests as JobScheduler jobs. onStartJob admits one job at a
 * time and applies per-action throttles kept in preferences. It then creates a
 * NetworkTestingProcess, records it with its JobParameters in jobs, and returns true so the job
 * stays open. The process reports back through onResult, which matches the session id, drops the
 * record and calls jobFinished. The two post-delay actions run no test and instead schedule
 * periodic expand jobs. onStopJob and onDestroy stop processes that are still running.
 */
package jp.co.lorrara.networkreachability.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PersistableBundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.process.ResultCallback;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.FeatureFlags;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * {@link JobService} that handles requested network reachability tests on a specified schedule.
 */
public class NetworkTestingJobService extends JobService implements ResultCallback {

    /**
     * Raw list of Pair<JobParameters, NetworkTestingProcess>. Entries are added only in onStartJob
     * and leave via onResult, onStopJob (only if still running) or onDestroy's clear. A non-empty
     * list makes onStartJob skip new jobs.
     */
    public final ArrayList jobs = new ArrayList<>();

    @Override
    public final void onCreate() {
        super.onCreate();

        Logger2.init(getApplicationContext());
        Logger2.logDebug("NetworkTestingJobService", "onCreate");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Stops each process still running; records whose process is null are skipped.
        ArrayList jobs = this.jobs;
        for (Object jobObj : jobs) {
            @SuppressWarnings("unchecked") Pair<JobParameters, NetworkTestingProcess> jobInfo = (Pair<JobParameters, NetworkTestingProcess>)jobObj;
            NetworkTestingProcess networkTestingProcess = jobInfo.second;
            if (networkTestingProcess == null) {
                continue;
            }
            if (networkTestingProcess.running.get()) { // If it is running, then terminate all the network connectivity task.
                networkTestingProcess.stopTasksOnCleanse(false);
            }
        }

        // Cleared after stopping, so a later instance never sees stale records.
        this.jobs.clear();
        Logger2.logDebug("NetworkTestingJobService", "onDestroy");
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        Logger2.logDebug("NetworkTestingJobService", "onStartJob");
        // While any record exists, the new job is refused and returns false, meaning no work is
        // kept open for it.
        if (!this.jobs.isEmpty()) { //Do not start two job of the network connectivity test tasks at the same time.

            // Debug
            ArrayList jobs = this.jobs;
            for (Object currentjobInfoObj : jobs) {
                @SuppressWarnings("unchecked") Pair<JobParameters, NetworkTestingProcess> currentjobInfo = (Pair<JobParameters, NetworkTestingProcess>)currentjobInfoObj;
                Logger2.logDebug("NetworkTestingJobService", "jobInfos job id:" + currentjobInfo.first.getJobId() + ".is running...");
                Logger2.logDebug("NetworkTestingJobService", "jobInfos job id:" + currentjobInfo.second.sessionId);
            }
            Logger2.logDebug("NetworkTestingJobService", "Another job is running...SKIP");
            return false;
        }

        PersistableBundle extras = params.getExtras();
        // If the extras lack ACTION_KEY, action is null; null fails every equals check below, so a
        // process is started with a null action.
        String action = extras.getString("ACTION_KEY");

        if (!"ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_POST_DELAY_ONE".equals(action) && !"ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_POST_DELAY_TWO".equals(action)) {
            if ("ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(action)) {
                long pref_key_session_expire = new LorraraPreferences(getApplicationContext()).preferences.getLong("pref_key_session_expire", 0);
                long now = System.currentTimeMillis();
                // A stored expiry of 0 means none was ever set, and it is treated like an expired
                // one.
                if (pref_key_session_expire == 0 || (pref_key_session_expire < now)) {
                    // Get Schedule By Time  When Session Expire
                    Calendar calendar = new GregorianCalendar();
                    // Moves the calendar to the end of the current local day; for example, a job
                    // at 14:05 stores today at 23:59:59.999 under pref_key_switch_expire.
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 999);
                    new LorraraPreferences(getApplicationContext()).putLong("pref_key_switch_expire", calendar.getTimeInMillis());
                    // Reset maxbackground in onesession
                    new LorraraPreferences(getApplicationContext()).putInt(0, "pref_key_maxbackground_in_onesession");
                } else {
                    int pref_key_maxbackground_onesession = new LorraraPreferences(getApplicationContext()).preferences.getInt("pref_key_maxbackground_in_onesession", 0);
                    // The limit is 288 with expand logging and 60 without it. The check is
                    // strictly greater, so a stored count of exactly 288 still runs. The count is
                    // read here but not incremented.
                    int num = AppSettings.isExpandLogEnabled(getApplicationContext()) ? 288 : 60;
                    if (pref_key_maxbackground_onesession > num) {
                        Logger2.logDebug("NetworkTestingJobService", "Background logging is skipped");
                        return false;
                    }
                }
            }

            if ("ACTION_NOTIFICATION_ALARM_APP_ENTER_BACKGROUND_OR_FOREGROUND".equals(action)) {
                long value = new LorraraPreferences(getApplicationContext()).preferences.getLong("pref_key_foreground_log_runing_time", 0);
                Logger2.logDebug("NetworkTestingJobService", String.valueOf(value));
                new LorraraPreferences(getApplicationContext()).putLong("pref_key_foreground_log_runing_time", new GregorianCalendar().getTimeInMillis());
                // The new timestamp is stored before the comparison, so even a skipped attempt
                // restarts the 20,000 ms window. Example: a run at t and another at t+15 s is
                // skipped, and t+15 s becomes the new reference. Math.abs also catches a clock set
                // backwards.
                if (value != 0 && Math.abs(new GregorianCalendar().getTimeInMillis() - value) < 20000L) {
                    Logger2.logDebug("NetworkTestingJobService", "Foreground logging is skipped");
                    return false;
                }
            }

            if ("ACTION_NOTIFICATION_ALARM_NOLOCATION_IDFA".equals(action)) {
                long value = new LorraraPreferences(getApplicationContext()).preferences.getLong("pref_key_idfa_log_running_time", 0);
                Logger2.logDebug("NetworkTestingJobService", String.valueOf(value));
                new LorraraPreferences(getApplicationContext()).putLong("pref_key_idfa_log_running_time", new GregorianCalendar().getTimeInMillis());
                // 3 * 60 * 60 * 1000 = 10,800,000 ms, which fits in int. As above, the timestamp
                // is written before the check, so repeated early attempts keep pushing the window
                // forward.
                if (value != 0 && Math.abs(new GregorianCalendar().getTimeInMillis() - value) < 3 * 60 * 60 * 1000) { //Is the log interval below 3 hours
                    Logger2.logDebug("NetworkTestingJobService", "IDFA logging is skipped Because the logging interval is below 3 hours.");
                    return false;
                }
            }

            String jobId = String.valueOf(params.getJobId());
            Logger2.logInfo("NetworkTestingJobService", "Job " + jobId + " running");

            NetworkTestingProcess networkTestingProcess = new NetworkTestingProcess(getApplicationContext(), this, action);
            // Track the running job.
            this.jobs.add(Pair.create(params, networkTestingProcess));

            // test connect
            networkTestingProcess.startTasks();

            // Without expand logging there is no looper loop to maintain; the job is kept open
            // until onResult calls jobFinished.
            if (!AppSettings.isExpandLogEnabled(getApplicationContext())) {
                return true; // Tell the OS that there is a work being processed and should not shutdown the service until jobFinished().
            }

            // LooperReceiver stores its pid on each pass. If the pid matches, the loop is alive in
            // this process. The default 0 never equals a real pid, so a missing value leads to a
            // restart.
            int pid = new LorraraPreferences(getApplicationContext()).preferences.getInt("pref_my_pid", 0);
            int myPid = android.os.Process.myPid();
            if (pid == myPid) {
                return true;
            }
            Logger2.logInfo("NetworkTestingJobService", "restart looper receiver");
            // The explicit broadcast starts LooperReceiver in this process, which posts the next
            // delayed looper message.
            Intent localIntent = new Intent("jp.co.lorrara.networkreachability.ACTION_LOOPER");
            localIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), "jp.co.lorrara.networkreachability.receiver.LooperReceiver"));
            getApplicationContext().sendBroadcast(localIntent);
            //Prevent service shutdown with ending....
            return true;
        }
        // Only the two post-delay actions reach here. The interval is in seconds and defaults to
        // 1800, so the default repeat is 1,800,000 ms.
        int logInterval = new LorraraPreferences(this).preferences.getInt("pref_log_interval_key", 1800);
        int repeatWaitMills = logInterval * 1000;
        // Each post-delay action schedules the matching periodic expand job with its own fixed job
        // id; when the feature flag is off, nothing is scheduled.
        if (FeatureFlags.expandJobsEnabled) {
            if ("ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_POST_DELAY_ONE".equals(action)) {
                NetworkTestScheduler.schedulePeriodicJob(this, repeatWaitMills, "ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_ONE", 889006);
            }
            if ("ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_POST_DELAY_TWO".equals(action)) {
                NetworkTestScheduler.schedulePeriodicJob(this, repeatWaitMills, "ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_TWO", 889009);
            }
        }
        // No test was started for the post-delay actions, so the job ends immediately.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        Logger2.logDebug("NetworkTestingJobService", "onStopJob");

        NetworkTestingProcess networkTestingProcess = null;
        Pair<JobParameters, NetworkTestingProcess> activeJob = null;
        ArrayList jobs = this.jobs;
        // Scans every record; if several share the job id, the last one wins.
        for (Object jobObj : jobs) {
            //noinspection unchecked
            Pair<JobParameters, NetworkTestingProcess> job = (Pair<JobParameters, NetworkTestingProcess>)jobObj;

            if (job.first.getJobId() != params.getJobId()) {
                continue;
            }
            activeJob = job;
        }
        if (activeJob != null) {
            networkTestingProcess = activeJob.second;
        }

        // The record is removed only when its process is still running; a finished process has
        // already been removed by onResult.
        if (networkTestingProcess != null) { // Likely to be non-null pair object with NetworkTestingProcess corresponding to the JobParameters being stopped.
            if (networkTestingProcess.running.get()) { // If it is running, then terminate all the network connection task.
                networkTestingProcess.stopTasksOnCleanse(false);
                this.jobs.remove(activeJob);
            }
        }
        // Returning false asks the system not to reschedule the stopped job.
        return false; // Finish the work immediately.
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void onResult(int sessionId) {
        Logger2.logDebug("NetworkTestingJobService", "onTestCompleted:" + sessionId);

        // Matches by session id, which the process passes to onResult; the last matching record
        // wins.
        Pair<JobParameters, NetworkTestingProcess> effectiveJob = null;
        for (Object jobObj : jobs) {
            @SuppressWarnings("unchecked") Pair<JobParameters, NetworkTestingProcess> currentJobInfo = (Pair<JobParameters, NetworkTestingProcess>)jobObj;
            if (currentJobInfo.second.sessionId != sessionId) {
                continue;
            }
            effectiveJob = currentJobInfo;
        }

        JobParameters jobParameters = null;
        if (effectiveJob != null) {
            jobParameters = effectiveJob.first;
        }

        // Removing the record first lets the next onStartJob run; false passed to jobFinished
        // requests no reschedule.
        if (jobParameters != null) {    //Remove record of the associated job from list and tell the OS that the job is finished.
            jobs.remove(effectiveJob);
            jobFinished(jobParameters, false);
        }
    }
}
