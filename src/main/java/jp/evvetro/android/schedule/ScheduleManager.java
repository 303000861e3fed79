package jp.evvetro.android.schedule;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

/**
 * The older SDK's batch jobs (written from their callers: PPScheduleReceiver checks them at boot
 * and on its batch-check alarm; PPJobService reads the job ids and the network flag): check
 * registers PPJobService's two periodic batch jobs that are not registered yet, the network batch
 * (PP_JOB_ID_NETWORK_BATCH, run only with a network) and the other (PP_JOB_ID_NOT_NETWORK_BATCH),
 * each every three hours (the period is taken from the batch's "three hour" task name).
 * runPeriodic checks them and gives how many it registered.
 */
public final class ScheduleManager {
    static final long BATCH_PERIOD_MILLIS = 3 * 60 * 60 * 1000L;

    private final Context context;

    private ScheduleManager(Context context) {
        this.context = context;
    }

    public static ScheduleManager get(Context context) {
        return new ScheduleManager(context.getApplicationContext());
    }

    public final void check() {
        runPeriodic();
    }

    public final int runPeriodic() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int registered = 0;
        if (scheduler.getPendingJob(PPJobService.PP_JOB_ID_NETWORK_BATCH) == null) {
            scheduler.schedule(batchJob(PPJobService.PP_JOB_ID_NETWORK_BATCH, true));
            registered++;
        }
        if (scheduler.getPendingJob(PPJobService.PP_JOB_ID_NOT_NETWORK_BATCH) == null) {
            scheduler.schedule(batchJob(PPJobService.PP_JOB_ID_NOT_NETWORK_BATCH, false));
            registered++;
        }
        return registered;
    }

    private JobInfo batchJob(int jobId, boolean isNetwork) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(PPJobService.BUNDLE_JOB_TASK_NETWORK_FLAG,
                isNetwork ? PPJobService.JOB_NETWORK_FLAG_TRUE : PPJobService.JOB_NETWORK_FLAG_FALSE);
        return new JobInfo.Builder(jobId, new ComponentName(context, PPJobService.class))
                .setExtras(extras)
                .setRequiredNetworkType(isNetwork ? JobInfo.NETWORK_TYPE_ANY : JobInfo.NETWORK_TYPE_NONE)
                .setPeriodic(BATCH_PERIOD_MILLIS)
                .build();
    }
}
