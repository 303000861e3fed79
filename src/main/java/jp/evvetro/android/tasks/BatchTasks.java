package jp.evvetro.android.tasks;

import android.content.Context;

import java.util.List;

import jp.co.evvetro.ppsdk.core.control.SdkContext;
import jp.co.evvetro.ppsdk.core.control.s3resourcemanager.UpdateS3ResourceTask;
import jp.co.evvetro.ppsdk.core.l2.logsendmanager.LogCleanupTask;
import jp.evvetro.android.f.LogSender;
import jp.evvetro.android.j.a.SdkStatus;
import jp.evvetro.android.j.l;

/**
 * The tasks of the older SDK's batch, by name (written from its caller, PPJobService), done by
 * the SDK the app runs, in the given order on the general TaskRunner queue:
 * "prepare.user.authentication.task" is the SDK's app authentication and resource update at its
 * own interval (UpdateS3ResourceTask), "prepare.send.feedback.task" sends the SDK's pending logs
 * to its log server, "prepare.three.hour.batch.task" drops the logs past the SDK's keep period
 * (LogCleanupTask). What each older task did is taken from its name.
 */
public final class BatchTasks {
    static final String USER_AUTHENTICATION = "prepare.user.authentication.task";
    static final String SEND_FEEDBACK = "prepare.send.feedback.task";
    static final String THREE_HOUR_BATCH = "prepare.three.hour.batch.task";

    private final Context context;

    private BatchTasks(Context context) {
        this.context = context;
    }

    public static BatchTasks get(Context context) {
        return new BatchTasks(context.getApplicationContext());
    }

    /**
     * @return true when every task is known and queued; an unknown name queues nothing
     */
    public final boolean start(List<String> taskNames) {
        for (String name : taskNames) {
            if (!USER_AUTHENTICATION.equals(name) && !SEND_FEEDBACK.equals(name) && !THREE_HOUR_BATCH.equals(name)) {
                return false;
            }
        }
        for (final String name : taskNames) {
            TaskRunner.get(context).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        runTask(name);
                    } catch (Exception e) {
                        l.INSTANCE.error(e, "[BatchTasks][" + name + "] ");
                    }
                }
            });
        }
        return true;
    }

    private void runTask(String name) {
        SdkContext sdk = SdkStatus.sdkContext(context);
        if (USER_AUTHENTICATION.equals(name)) {
            new UpdateS3ResourceTask(sdk).doTask(context);
        } else if (SEND_FEEDBACK.equals(name)) {
            LogSender.get(context).send(null);
        } else {
            new LogCleanupTask(sdk.logDBAccessor, sdk.remoteConfigAccessor).doTask(context);
        }
    }
}
