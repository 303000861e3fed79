/*
 * Runs one of three WorkManager maintenance steps when invoked, chosen by the mode byte, against
 * the database, context, configuration and schedulers held by a WorkSpecHolder. Modes 0 and 1 run
 * a WorkSpecUpdateTask inside a database transaction, and mode 0 then reschedules work. Any other
 * mode cancels pending JobScheduler jobs, runs a blocking database operation and then reschedules.
 * Each path returns Unit.INSTANCE, as Function0 requires a return value.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CleanupAction implements Function0 {
    public final byte mode;
    public final WorkSpecHolder owner;

    public CleanupAction(WorkSpecHolder workSpecHolder, byte mode) {
        this.mode = mode;
        this.owner = workSpecHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                WorkDatabase database = this.owner.workDatabase;
                database.runInTransaction(new WorkSpecUpdateTask(database, this.owner, (byte) 0));
                // Scheduling starts only after runInTransaction has returned, so the schedulers
                // read the rows the task updated.
                WorkProgressUpdater.schedule(this.owner.configuration, database, this.owner.schedulers);
                return Unit.INSTANCE;
            }
            case 1: {
                WorkDatabase database = this.owner.workDatabase;
                database.runInTransaction(new WorkSpecUpdateTask(database, this.owner, (byte) 1));
                return Unit.INSTANCE;
            }
            default: {
                WorkDatabase database = this.owner.workDatabase;
                Context context = this.owner.appContext;
                // On API level 34 and later, cancelAll is first called on the scheduler that
                // JobSchedulerProvider.get returns; the per-ID loop below runs on every level.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerProvider.get(context).cancelAll();
                }
                JobScheduler systemService = (JobScheduler) context.getSystemService("jobscheduler");
                ArrayList list = JobSchedulerUtils.getPendingJobs(context, systemService);
                // A null or empty pending-job list skips the cancel loop.
                if (list != null && !list.isEmpty()) {
                    for (JobInfo info : (ArrayList<JobInfo>) list) {
                        JobSchedulerUtils.cancelJob(systemService, info.getId());
                    }
                }
                ((Number) DatabaseHelper.performBlocking(database.w().a, false, true, new WorkSpecQuery((byte) 8))).intValue();
                WorkProgressUpdater.schedule(this.owner.configuration, database, this.owner.schedulers);
                return Unit.INSTANCE;
            }
        }
    }
}
