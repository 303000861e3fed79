/*
 * Runs the SDK's scheduled background jobs under Android's JobScheduler. onStartJob stops early
 * unless the SDK is started, then hands a runnable to TaskRunner, which calls jobFinished when it
 * ends. Batch jobs 3585 and 3586 go to doBatchTask. The network path there refreshes the device
 * token and S3Manager data. The other path samples Wi-Fi, brings each detection type into line
 * with its permissions and limits, and restarts or stops beacon scanning. Log-adjustment jobs 3588
 * and 3589 send a log of the type named in the extras. Both worker methods are synchronized on the
 * service, so overlapping jobs run them one at a time.
 */
package jp.evvetro.android.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Build;

import java.util.ArrayList;
import java.util.Date;

import jp.co.evvetro.ppsdk.notice.control.NoticeControllerHolder;
import jp.evvetro.android.c.BeaconDetectionController;
import jp.evvetro.android.c.DetectionManager;
import jp.evvetro.android.f.LogSender;
import jp.evvetro.android.g.S3Manager;
import jp.evvetro.android.j.DetectionPermissions;
import jp.evvetro.android.j.NetworkStatus;
import jp.evvetro.android.j.a.BatchRunTimes;
import jp.evvetro.android.j.a.NotificationCanceller;
import jp.evvetro.android.j.a.SdkStatus;
import jp.evvetro.android.j.a.g;
import jp.evvetro.android.j.l;
import jp.evvetro.android.tasks.BatchTasks;
import jp.evvetro.android.tasks.DetectCountStore;
import jp.evvetro.android.tasks.TaskRunner;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * JobService and JobParameters exist only from API 21, so the annotation marks this class as used
 * only on Lollipop and later.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class PPJobService extends JobService {

    /**
     * Built once with a null marker. The companion exposes no members of its own here.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Extras key holding an int flag, either JOB_NETWORK_FLAG_TRUE or JOB_NETWORK_FLAG_FALSE. Only
     * batch jobs read it.
     */
    public static final String BUNDLE_JOB_TASK_NETWORK_FLAG = "BUNDLE_JOB_TASK_NETWORK_FLAG";
    /**
     * Both batch IDs route to doBatchTask. The extras flag, not the ID, chooses the network or
     * non-network path.
     */
    public static final int PP_JOB_ID_NETWORK_BATCH = 3585;
    public static final int PP_JOB_ID_NOT_NETWORK_BATCH = 3586;
    /**
     * Bundle.getInt returns 0 when the key is absent, so a batch job scheduled without the flag
     * counts as JOB_NETWORK_FLAG_TRUE and takes the network path.
     */
    public static final int JOB_NETWORK_FLAG_TRUE = 0;
    public static final int JOB_NETWORK_FLAG_FALSE = 1;
    /**
     * Jobs with these IDs must carry a String under "intent_key_send_log_type" in their extras, or
     * the runnable throws and only logs the error.
     */
    public static final int PP_JOB_ID_LOG_ADJUSTMENT_IMP = 3588;
    public static final int PP_JOB_ID_LOG_ADJUSTMENT_CLICK = 3589;

    @Override
    public void onCreate() {
        super.onCreate();
        l logger = l.INSTANCE;
        // The application context outlives this service instance, which is why it is used here and
        // throughout.
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        logger.init(applicationContext);
        logger.debug("[PPJobService] onCreate.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        l.INSTANCE.debug("[PPJobService] onDestroy.");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Intrinsics.checkNotNullParameter(params, "params");
        l.INSTANCE.debug("[PPJobService] onStartJob");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // Returning false tells JobScheduler that no work is pending, so the job ends at once and
        // jobFinished is never needed.
        if (!SdkStatus.isStarted(applicationContext)) {
            return false;
        }

        // All work runs here, off the main thread. The finally block always calls jobFinished,
        // even after an exception, and passes false so the job is not rescheduled through backoff.
        Runnable jobRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    int jobId = params.getJobId();
                    l logger = l.INSTANCE;
                    logger.debug("[PPJobService] onStartJob jobId:" + jobId + ", isNetwork:" + NetworkStatus.isConnected(getApplicationContext()));

                    jp.evvetro.android.j.b_2 jobCheck = jp.evvetro.android.j.b_2.INSTANCE;
                    Context applicationContext = getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    // The run of this job ID is recorded only when this check returns true.
                    // Otherwise nothing is recorded.
                    if (jobCheck.isDebugLogOn(applicationContext)) {
                        g jobUtil = g.INSTANCE;
                        Context applicationContext1 = getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext1, "applicationContext");
                        jobUtil.recordJobRun(applicationContext1, jobId);
                    }

                    if (PP_JOB_ID_NETWORK_BATCH == jobId || PP_JOB_ID_NOT_NETWORK_BATCH == jobId) {
                        BaseBundle extras = params.getExtras();
                        Intrinsics.checkNotNullExpressionValue(extras, "params.extras");
                        // Example: an extras bundle of {BUNDLE_JOB_TASK_NETWORK_FLAG: 1} gives
                        // flag 1 and the non-network path. An empty bundle gives 0 and the network
                        // path.
                        int flag = extras.getInt(PPJobService.BUNDLE_JOB_TASK_NETWORK_FLAG);
                        // Only an exact 0 selects the network path. A 1 or any other value runs
                        // the non-network path.
                        if (flag == JOB_NETWORK_FLAG_TRUE) {
                            boolean isNetwork = true;
                            doBatchTask(isNetwork);
                        } else {
                            boolean isNetwork = false;
                            doBatchTask(isNetwork);
                        }
                    } else if (PP_JOB_ID_LOG_ADJUSTMENT_IMP == jobId || PP_JOB_ID_LOG_ADJUSTMENT_CLICK == jobId) {
                        BaseBundle extras = params.getExtras();
                        Intrinsics.checkNotNullExpressionValue(extras, "params.extras");
                        String sendLogType = extras.getString("intent_key_send_log_type");
                        // A missing log type throws NullPointerException. The catch below logs it,
                        // both the send and the cancel are skipped, and the finally block still
                        // finishes the job.
                        if (sendLogType == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        l.INSTANCE.debug("[PPJobService] onStartJob sendLogType:" + sendLogType);
                        doSendAdjustLog(sendLogType);
                        Context applicationContext1 = getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext1, "applicationContext");
                        // Runs after doSendAdjustLog returns, including when the send was skipped
                        // because the SDK is remotely stopped.
                        NotificationCanceller.cancel(applicationContext1, jobId);
                    }

                    l.INSTANCE.debug("[PPJobService] onStartJob jobId:" + jobId + " end.");
                } catch (Exception e) {
                    l.INSTANCE.error(e, "[PPJobService][onStartJob] : ");
                } finally {
                    jobFinished(params, false);
                }
            }
        };

        // Returning true tells the system the job is still running until the runnable calls
        // jobFinished.
        TaskRunner.get(getApplicationContext()).execute(jobRunnable);
        // The job keeps running on a worker thread
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Intrinsics.checkNotNullParameter(params, "params");
        l.INSTANCE.debug("[PPJobService] onStopJob");
        // Returning false means the job is not rescheduled when the system stops it. Nothing here
        // interrupts a runnable that is already executing.
        return false;
    }

    /**
     * Synchronized on this service, so batch runs from both batch job IDs on TaskRunner threads
     * never overlap. Beacon restarts handed to TaskRunner below run outside this lock and may
     * finish after the method returns.
     */
    private final synchronized void doBatchTask(boolean isNetWork) {
        l.INSTANCE.debug("[PPJobService] doBatchTask : " + isNetWork);

        // Task names collected on either path and passed together to BatchTasks.start at the end.
        ArrayList<String> taskArray = new ArrayList<>();
        if (isNetWork) {
            taskArray.add("prepare.user.authentication.task");
            taskArray.add("prepare.send.feedback.task");
            // The token update and the S3Manager refresh run in turn on this worker thread before
            // the batch tasks are started.
            startGetTokenRequest();
            Context applicationContext1 = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext1, "applicationContext");
            S3Manager.get(applicationContext1).refresh();
        } else {
            // API 24 is Android 7.0. Older devices skip Wi-Fi sampling but still run the rest of
            // this path.
            if (Build.VERSION.SDK_INT >= 24) {
                DetectionManager.instance().sampleWifi(getApplicationContext());
            }
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            // Runs before the count refresh at 170. The beacon limit is checked again after that
            // refresh, so a beacon still running at that point is stopped.
            checkPermissions(applicationContext);
            taskArray.add("prepare.three.hour.batch.task");

            // No user log is created while the SDK is remotely stopped
            Context applicationContext2 = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
            // When remotely stopped, only user-log generation is skipped. The count refresh,
            // beacon handling and batch tasks still run.
            if (!SdkStatus.isRemoteStopped(applicationContext2)) {
                l.INSTANCE.debug("[PPJobService][\u30d0\u30c3\u30c1]\u30e6\u30fc\u30b6\u30fc\u30ed\u30b0\u4f5c\u6210\u30c1\u30a7\u30c3\u30af");
                Context c2 = getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(c2, "applicationContext");
                SdkStatus.sdkContext(c2).userLogGenerator.generateUserLog();
            } else {
                l.INSTANCE.debug("[PPJobService][\u30d0\u30c3\u30c1]\u30ea\u30e2\u30fc\u30c8\u5168\u505c\u6b62\u4e2d\u306f\u30e6\u30fc\u30b6\u30fc\u30ed\u30b0\u3092\u4f5c\u6210\u3057\u306a\u3044");
            }

            Context applicationContext3 = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext3, "applicationContext");
            // Refreshes the counts before isBeaconLimitReached is read just below.
            DetectCountStore.get(applicationContext3).refresh();
            Context c3 = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(c3, "applicationContext");
            if (DetectCountStore.get(c3).isBeaconLimitReached()) {
                // Beacon detection limit reached: do not restart, stop it if still running
                l.INSTANCE.debug("[PPJobService] \u691c\u77e5\u4e0a\u9650\u306e\u305f\u3081\u30d3\u30fc\u30b3\u30f3\u30ea\u30b9\u30bf\u30fc\u30c8\u3057\u306a\u3044");
                Context c4 = getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(c4, "applicationContext");
                // Stops the beacon only if it is still marked running. When it is already stopped,
                // nothing is done.
                if (SdkStatus.isBeaconRunning(c4)) {
                    l.INSTANCE.debug("[PPJobService] \u691c\u77e5\u4e0a\u9650\u4e2d\u306b\u691c\u77e5\u505c\u6b62\u3057\u3066\u306a\u3044\u305f\u3081\u3001\u30d3\u30fc\u30b3\u30f3\u505c\u6b62\u51e6\u7406");
                    DetectionManager instance3 = DetectionManager.instance();
                    Context c5 = getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(c5, "applicationContext");
                    instance3.stopBeacon(c5);
                }
            } else {
                // Restarts scanning only when the beacon is already running. A stopped beacon is
                // never started here; checkPermissions decides that.
                Runnable beaconStartRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            l logger = l.INSTANCE;
                            logger.debug("[PPJobService] \u30d3\u30fc\u30b3\u30f3\u30b9\u30ad\u30e3\u30f3\u3092\u30ea\u30b9\u30bf\u30fc\u30c8\u5224\u5b9a.");

                            Context applicationContext = getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                            if (SdkStatus.isBeaconRunning(applicationContext)) {
                                logger.debug("[PPJobService] \u30d3\u30fc\u30b3\u30f3\u30b9\u30ad\u30e3\u30f3\u3092\u30ea\u30b9\u30bf\u30fc\u30c8\u958b\u59cb.");
                                BeaconDetectionController.instance().restart(getApplicationContext());
                            }
                        } catch (Exception e) {
                            l.INSTANCE.error(e, "[PPJobService]\u30d3\u30fc\u30b3\u30f3\u30b9\u30ad\u30e3\u30f3\u30ea\u30b9\u30bf\u30fc\u30c8 : ");
                        }
                    }
                };
                TaskRunner.get(getApplicationContext()).execute(beaconStartRunnable);
            }
        }

        // Stores the current time in epoch milliseconds with the path flag. This runs on both
        // paths, before the tasks are started.
        BatchRunTimes.record(getApplicationContext(), new Date().getTime(), isNetWork);

        Context applicationContext3 = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext3, "applicationContext");
        // The boolean result is only logged. A batch that fails to start is not retried here.
        boolean isStart = BatchTasks.get(applicationContext3).start(taskArray);
        l.INSTANCE.debug("[PPJobService] \u30d0\u30c3\u30c1\u5b9f\u884c : " + isStart);
    }

    /**
     * Decides each detection's wanted state and calls start or stop only when it differs from the
     * current running state. Calling it twice in a row therefore makes no further change. The
     * remote-stop check reads the application context, and every other check reads the context
     * parameter.
     */
    private final void checkPermissions(Context context) {
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        if (SdkStatus.isRemoteStopped(applicationContext)) {
            l.INSTANCE.debug("[PPJobService][checkPermissions] PPSDK\u30ea\u30e2\u30fc\u30c8\u5168\u505c\u6b62\u4e2d\u306f\u51e6\u7406\u3057\u306a\u3044.");
            return;
        }

        // Indexes 0, 1 and 2 are read as geo-area, beacon and Wi-Fi, so the returned array must
        // have at least three entries.
        boolean[] possibleArray = DetectionPermissions.possible(context);
        boolean possibleGeoAreaFlag = possibleArray[0];
        boolean possibleBeaconFlag = possibleArray[1];
        boolean possibleWifiFlag = possibleArray[2];
        l logger = l.INSTANCE;
        logger.debug("[PPJobService][checkPermissions] \u5404\u691c\u77e5\u53ef\u80fd\u6709\u7121 \u30b8\u30aa:" + possibleGeoAreaFlag + ", \u30d3\u30fc\u30b3\u30f3:" + possibleBeaconFlag + ", WiFi:" + possibleWifiFlag);

        // Current running state of each detection
        boolean geoAreaDetectFlag = SdkStatus.isGeoAreaRunning(context);
        boolean beaconDetectFlag = SdkStatus.isBeaconRunning(context);
        boolean wifiDetectFlag = SdkStatus.isWifiRunning(context);
        logger.debug("[PPJobService][checkPermissions] \u30b8\u30aa\u691c\u77e5\u8d77\u52d5 :" + geoAreaDetectFlag);
        logger.debug("[PPJobService][checkPermissions] \u30d3\u30fc\u30b3\u30f3\u691c\u77e5\u8d77\u52d5 :" + beaconDetectFlag);
        logger.debug("[PPJobService][checkPermissions] WiFi\u691c\u77e5\u8d77\u52d5 :" + wifiDetectFlag);

        // Start or stop each detection when its desired state differs from the running one
        boolean geoAreaEnable = (SdkStatus.isGeoAreaEnabled(context) && !SdkStatus.isGeoAreaStopped(context)
                && !DetectCountStore.get(context).isGeoAreaLimitReached() && possibleGeoAreaFlag);
        if (geoAreaEnable && !geoAreaDetectFlag) {
            logger.debug("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30f3:  GeoArea");
            DetectionManager.instance().startGeoArea(context);
        } else if (!geoAreaEnable && geoAreaDetectFlag) {
            logger.debug("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30d5:  GeoArea");
            DetectionManager.instance().stopGeoArea(context);
        }

        // Same rule as geo-area. Example: beacon enabled and permitted but with its limit reached
        // and not running, so beaconEnable is false, beaconDetectFlag is false, and neither branch
        // runs.
        boolean beaconEnable = (SdkStatus.isBeaconEnabled(context) && !SdkStatus.isBeaconStopped(context)
                && !DetectCountStore.get(context).isBeaconLimitReached() && possibleBeaconFlag);

        if (beaconEnable && !beaconDetectFlag) {
            logger.debug("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30f3:  Beacon");
            DetectionManager.instance().startBeacon(context);
        } else if (!beaconEnable && beaconDetectFlag) {
            logger.debug("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30d5:  Beacon");
            DetectionManager.instance().stopBeacon(context);
        }

        // Unlike geo-area and beacon, Wi-Fi has no detection-count limit in this condition.
        boolean wifiEnable = (SdkStatus.isWifiEnabled(context) && !SdkStatus.isWifiStopped(context) && possibleWifiFlag);

        if (wifiEnable && !wifiDetectFlag) {
            logger.debug("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30f3:  WiFi");
            DetectionManager.instance().startWifi(context);
        } else if (!wifiEnable && wifiDetectFlag) {
            logger.debug("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30d5:  WiFi");
            DetectionManager.instance().stopWifi(context);
        }
    }

    /**
     * Synchronized on this service, the same lock as doBatchTask, so a log send never overlaps a
     * batch run.
     */
    private final synchronized void doSendAdjustLog(String logType) {
        l.INSTANCE.debug("[PPJobService] doSendAdjustLog");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // While remotely stopped, no log is sent and the caller still cancels by job ID.
        if (SdkStatus.isRemoteStopped(applicationContext)) {
            l.INSTANCE.debug("[doSendAdjustLog] PPSDK\u30b5\u30fc\u30d3\u30b9\u505c\u6b62\u4e2d\u306e\u305f\u3081\u30ed\u30b0\u9001\u4fe1\u3057\u306a\u3044");
            return;
        }
        Context applicationContext1 = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext1, "applicationContext");
        LogSender.get(applicationContext1).send(logType);
    }

    /**
     * Called only on the network batch path. The update's boolean result is logged, and a failure
     * is not retried here.
     */
    private final void startGetTokenRequest() {
        Context c = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(c, "applicationContext");
        if (NoticeControllerHolder.getInstance().updateDeviceToken(SdkStatus.sdkContext(c))) {
            l.INSTANCE.debug("[PPJobService][startGetTokenRequest] gettoken\u51e6\u7406 \u6b63\u5e38\u7d42\u4e86.");
        } else {
            l.INSTANCE.debug("[PPJobService][startGetTokenRequest] gettoken\u51e6\u7406 \u7570\u5e38\u7d42\u4e86.");
        }
    }

    /**
     * Holds no state or methods. The public constructor ignores its marker argument, and the
     * instance at 36 passes null.
     */
    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }
    }
}
