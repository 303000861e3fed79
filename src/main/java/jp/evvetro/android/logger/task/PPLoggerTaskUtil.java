package jp.evvetro.android.logger.task;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import jp.evvetro.android.logger.PPLoggerJobService;

/**
 * Jobs of the logger's screen cooperation (written from its caller, PPLoggerCooperationManager,
 * which schedules job 2416 where Android 8 and later need a job instead of a service, and cancels
 * it by id, beside the screen receiver it registers). That the job runs in PPLoggerJobService and
 * comes back every 15 minutes (JobScheduler's shortest period) is a guess.
 */
public final class PPLoggerTaskUtil {
    private static final int SCREEN_JOB_ID = 2416;

    private PPLoggerTaskUtil() {
    }

    public static void scheduleScreenJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(SCREEN_JOB_ID, new ComponentName(context, PPLoggerJobService.class))
                .setPeriodic(JobInfo.getMinPeriodMillis())
                .build());
    }

    public static void cancelJob(Context context, int jobId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(jobId);
    }
}
