/*
 * Runs the logger's scheduled jobs. onStartJob drops the job when SdkStatus.isRemoteStopped is
 * true or SdkStatus.isStarted is false. Otherwise it hands the work to a new thread and returns
 * true, so the job stays open until that thread calls jobFinished. For a log task, the thread
 * calls jobDoTask, which turns the network flag into a tag, saves the run time under it and passes
 * the flag to f_2.Companion.runLogTask. onStopJob only reads and logs the extras and asks the
 * scheduler to reschedule.
 */
package jp.evvetro.android.logger;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;

import java.util.Date;

import jp.evvetro.android.j.a.SdkStatus;
import jp.evvetro.android.j.a.g;
import jp.evvetro.android.j.b_2;
import jp.evvetro.android.logger.g.f_2;

import kotlin.jvm.internal.DefaultConstructorMarker;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class PPLoggerJobService extends JobService {
    /**
     * Companion holds no state; its single instance is built here through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Neither job id is compared in this class; the log lines print params.getJobId() as the
     * scheduler passes it.
     */
    public static final int LOGGER_JOB_ID_TASK_NETWORK = 2432;
    public static final int LOGGER_JOB_ID_TASK_NOT_NETWORK = 2433;

    public static final String BUNDLE_JOB_KIND = "BUNDLE_JOB_KIND";
    public static final String BUNDLE_JOB_TASK_NETWORK_FLAG = "BUNDLE_JOB_TASK_NETWORK_FLAG";

    /**
     * Only this kind value leads the worker thread into jobDoTask.
     */
    public static final int JOB_KIND_LOG_TASK = 1;
    /**
     * The true value is 0, the same number getInt returns for a missing key, and jobDoTask also
     * counts a missing key as network; only an explicit 1 selects the non-network task.
     */
    public static final int JOB_TASK_NETWORK_FLAG_TRUE = 0;
    public static final int JOB_TASK_NETWORK_FLAG_FALSE = 1;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerJobService] onStartJob start. jobId:" + params.getJobId());

        // Jobの起動可否判定
        if (SdkStatus.isRemoteStopped(getApplicationContext()) || !SdkStatus.isStarted(getApplicationContext())) {
            // Returning false tells the scheduler that no work is running, so jobFinished is not
            // called on this path.
            return false;
        }

        // The work runs off the main thread, where JobService callbacks arrive; returning true
        // below keeps the job active until the finally block calls jobFinished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The finally block calls jobFinished with false on success and on failure alike,
                // so a failed run is not retried through this job.
                try {
                    // jobの種類でロジックを分ける
                    PersistableBundle extras = params.getExtras();
                    // An absent kind reads as 0, which matches no job kind, so only the g.recordJobRun
                    // step can run.
                    final int jobKind = extras.getInt(BUNDLE_JOB_KIND);

                    jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerJobService] jobKind: " + jobKind);

                    // recordJobRun is reached only when b_2.INSTANCE.isDebugLogOn returns true,
                    // and it runs before the task itself.
                    if (b_2.INSTANCE.isDebugLogOn(getApplicationContext())) {
                        g.INSTANCE.recordJobRun(getApplicationContext(), params.getJobId());
                    }

                    if (JOB_KIND_LOG_TASK == jobKind) {
                        jobDoTask(extras);
                    }

                    jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerJobService] onStartJob end. jobId:" + params.getJobId());
                } catch (Exception e) {
                    // An exception from reading the extras or running the task stops here instead
                    // of escaping the thread.
                    jp.evvetro.android.logger.c.a_2.Companion.error("[PPLoggerJobService][onStartJob]: " + e.getMessage(), e);
                } finally {
                    // 処理が終わったのでJobFinished
                    jobFinished(params, false);
                }
            }
        }).start();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true below asks the scheduler to reschedule the stopped job; the worker thread
        // started by onStartJob is not interrupted here.
        jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerJobService] onStopJob.");

        // 各種値を取得
        PersistableBundle extras = params.getExtras();
        int jobKind = extras.getInt(BUNDLE_JOB_KIND);
        boolean isContainsNetworkKey = extras.containsKey(BUNDLE_JOB_TASK_NETWORK_FLAG);
        boolean isNetwork = false;

        // A missing network key leaves isNetwork false; the value feeds only the log line below.
        if (isContainsNetworkKey) {
            isNetwork = (extras.getInt(BUNDLE_JOB_TASK_NETWORK_FLAG) == JOB_TASK_NETWORK_FLAG_TRUE);
            jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerJobService] onStopJob. isNetwork: "
                    + isNetwork);
        }

        jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerJobService] onStopJob. jobKind: " + jobKind);

        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        jp.evvetro.android.logger.c.a_2.Companion.debug(getApplicationContext(), "DEBUG", "LoggerLogInitialization");
        jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerJobService] onCreate.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerJobService] onDestroy.");
    }

    /**
     * ログタスクを実行する。
     */
    private void jobDoTask(PersistableBundle extras) {
        // Example: flag 1 gives isNetwork false, tag do_task_not_network_job and runLogTask with
        // false; flag 0 or no flag gives true and do_task_network_job. The run time is saved
        // before runLogTask starts, so it is stored even if that call throws.
        boolean isNetwork = (extras.containsKey(BUNDLE_JOB_TASK_NETWORK_FLAG) == false
                || extras.getInt(BUNDLE_JOB_TASK_NETWORK_FLAG) == JOB_TASK_NETWORK_FLAG_TRUE);

        // 実行タグ
        String tagName = (isNetwork ? "do_task_network_job" : "do_task_not_network_job");

        // タイムスタンプ
        new jp.evvetro.android.logger.h.a.a_2(getApplicationContext()).saveRunTime(tagName,
                new Date().getTime());

        // 定期処理実行
        f_2.Companion.runLogTask(getApplicationContext(), isNetwork);
    }
}
