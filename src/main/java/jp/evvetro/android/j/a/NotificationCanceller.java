package jp.evvetro.android.j.a;

import android.app.job.JobScheduler;
import android.content.Context;

/**
 * Clears the registration of a time-adjusted log job (written from its callers, PPJobService and
 * PPScheduleReceiver, which call it with the job id of the log type just sent, 3588 or 3589, once
 * the log is sent): the job is cancelled in the job scheduler, so the next log of that type can
 * register it again.
 */
public final class NotificationCanceller {

    private NotificationCanceller() {
    }

    public static void cancel(Context context, int jobId) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(jobId);
    }
}
