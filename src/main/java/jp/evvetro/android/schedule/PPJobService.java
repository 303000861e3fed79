package jp.evvetro.android.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Build;

import java.util.ArrayList;
import java.util.Date;

import jp.evvetro.android.a.a.c_2;
import jp.evvetro.android.c.e_2;
import jp.evvetro.android.j.a.d_2;
import jp.evvetro.android.j.a.g;
import jp.evvetro.android.j.a.i_2;
import jp.evvetro.android.j.l_2;
import jp.evvetro.android.j.o_2;
import jp.evvetro.android.j.q_2;
import jp.evvetro.android.tasks.b_2;
import jp.evvetro.android.tasks.r;

import qk.j;

/**
 * JobScheduler and JobService exist only from API 21.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class PPJobService extends JobService {

    public static final Companion Companion = new Companion(null);
    public static final String BUNDLE_JOB_TASK_NETWORK_FLAG = "BUNDLE_JOB_TASK_NETWORK_FLAG";
    /**
     * JobScheduler job ids are unique per app, so these four ids must not collide with other jobs
     * scheduled by the same app.
     */
    public static final int PP_JOB_ID_NETWORK_BATCH = 3585;
    public static final int PP_JOB_ID_NOT_NETWORK_BATCH = 3586;
    public static final int JOB_NETWORK_FLAG_TRUE = 0;
    public static final int JOB_NETWORK_FLAG_FALSE = 1;
    public static final int PP_JOB_ID_LOG_ADJUSTMENT_IMP = 3588;
    public static final int PP_JOB_ID_LOG_ADJUSTMENT_CLICK = 3589;

    @Override
    public void onCreate() {
        super.onCreate();
        // The logger is given the application context before the first log line is written.
        l_2 logger = l_2.a;
        Context applicationContext = getApplicationContext();
        j.b(applicationContext, "applicationContext");
        logger.a(applicationContext);
        logger.b("[PPJobService] onCreate.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        l_2.a.b("[PPJobService] onDestroy.");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        j.g(params, "params");
        l_2.a.b("[PPJobService] onStartJob");
        i_2 state = i_2.a;
        Context applicationContext = getApplicationContext();
        j.b(applicationContext, "applicationContext");
        if (!state.q(applicationContext)) {
            // Returning false here means the job is treated as finished at once and no runnable is
            // queued.
            return false;
        }

        Runnable jobRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    int jobId = params.getJobId();
                    l_2 logger = l_2.a;
                    logger.b("[PPJobService] onStartJob jobId:" + jobId + ", isNetwork:" + o_2.a.a(getApplicationContext()));

                    jp.evvetro.android.j.b_2 jobCheck = jp.evvetro.android.j.b_2.a;
                    Context applicationContext = getApplicationContext();
                    j.b(applicationContext, "applicationContext");
                    if (jobCheck.d(applicationContext)) {
                        g jobUtil = g.a;
                        Context applicationContext1 = getApplicationContext();
                        j.b(applicationContext1, "applicationContext");
                        jobUtil.a(applicationContext1, jobId);
                    }

                    // Any other job id matches neither branch, so only the optional g call above
                    // runs before the job finishes.
                    if (PP_JOB_ID_NETWORK_BATCH == jobId || PP_JOB_ID_NOT_NETWORK_BATCH == jobId) {
                        BaseBundle extras = params.getExtras();
                        j.b(extras, "params.extras");
                        // Bundle.getInt returns 0 for a missing key, and 0 is
                        // JOB_NETWORK_FLAG_TRUE. A batch job scheduled without this extra
                        // therefore runs the network branch.
                        int flag = extras.getInt(PPJobService.BUNDLE_JOB_TASK_NETWORK_FLAG);
                        if (flag == JOB_NETWORK_FLAG_TRUE) {
                            boolean isNetwork = true;
                            doBatchTask(isNetwork);
                        } else {
                            boolean isNetwork = false;
                            doBatchTask(isNetwork);
                        }
                    } else if (PP_JOB_ID_LOG_ADJUSTMENT_IMP == jobId || PP_JOB_ID_LOG_ADJUSTMENT_CLICK == jobId) {
                        BaseBundle extras = params.getExtras();
                        j.b(extras, "params.extras");
                        String sendLogType = extras.getString("intent_key_send_log_type");
                        // A missing send-log type ends in an exception. The catch below logs it,
                        // and the job still finishes without a reschedule.
                        if (sendLogType == null) {
                            j.l();
                            throw null;
                        }
                        l_2.a.b("[PPJobService] onStartJob sendLogType:" + sendLogType);
                        // adjustJobUtil.a below still runs when doSendAdjustLog returns early
                        // without sending.
                        doSendAdjustLog(sendLogType);
                        jp.evvetro.android.j.a.j adjustJobUtil = jp.evvetro.android.j.a.j.a;
                        Context applicationContext1 = getApplicationContext();
                        j.b(applicationContext1, "applicationContext");
                        adjustJobUtil.a(applicationContext1, jobId);
                    }

                    l_2.a.b("[PPJobService] onStartJob jobId:" + jobId + " end.");
                } catch (Exception e) {
                    l_2.a.b("[PPJobService][onStartJob] : " + e.getMessage(), e);
                } finally {
                    // jobFinished always runs, even after an exception, and passes false so the
                    // system never reschedules a job that ran. Without it the job would stay open
                    // until the system stops it.
                    jobFinished(params, false);
                }
            }
        };

        r.a.a(getApplicationContext()).a(jobRunnable);
        // The job keeps running on a worker thread
        return true;
    }

    /**
     * Returning false asks the system not to reschedule the job after it stops it.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        j.g(params, "params");
        l_2.a.b("[PPJobService] onStopJob");
        return false;
    }

    /**
     * Synchronized on this service, as doSendAdjustLog is, so batch and adjust-log work queued on
     * the executor never overlap within one service instance. checkPermissions is only reached
     * from here, so it runs under the same lock.
     */
    private final synchronized void doBatchTask(boolean isNetWork) {
        l_2.a.b("[PPJobService] doBatchTask : " + isNetWork);

        ArrayList<String> taskArray = new ArrayList<>();
        if (isNetWork) {
            taskArray.add("prepare.user.authentication.task");
            taskArray.add("prepare.send.feedback.task");
            // The token request runs synchronously before the task list starts. Its result is only
            // logged, and the batch goes on whether it succeeded or failed.
            startGetTokenRequest();
            Context applicationContext1 = getApplicationContext();
            j.b(applicationContext1, "applicationContext");
            jp.evvetro.android.g.a_2.a.a(applicationContext1).b();
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                e_2.a.a().a();
            }
            Context applicationContext = getApplicationContext();
            j.b(applicationContext, "applicationContext");
            checkPermissions(applicationContext);
            taskArray.add("prepare.three.hour.batch.task");

            // No user log is created while the SDK is remotely stopped
            i_2 state = i_2.a;
            Context applicationContext2 = getApplicationContext();
            j.b(applicationContext2, "applicationContext");
            if (!state.l(applicationContext2)) {
                l_2.a.b("[PPJobService][\u30d0\u30c3\u30c1]\u30e6\u30fc\u30b6\u30fc\u30ed\u30b0\u4f5c\u6210\u30c1\u30a7\u30c3\u30af");
                jp.evvetro.android.f.i_2 userLog = jp.evvetro.android.f.i_2.a;
                Context c2 = getApplicationContext();
                j.b(c2, "applicationContext");
                userLog.c(c2);
            } else {
                l_2.a.b("[PPJobService][\u30d0\u30c3\u30c1]\u30ea\u30e2\u30fc\u30c8\u5168\u505c\u6b62\u4e2d\u306f\u30e6\u30fc\u30b6\u30fc\u30ed\u30b0\u3092\u4f5c\u6210\u3057\u306a\u3044");
            }

            b_2.a_2 instance = b_2.a;
            Context applicationContext3 = getApplicationContext();
            j.b(applicationContext3, "applicationContext");
            instance.a(applicationContext3).e();
            Context c3 = getApplicationContext();
            j.b(c3, "applicationContext");
            if (instance.a(c3).b()) {
                // Beacon detection limit reached: do not restart, stop it if still running
                l_2.a.b("[PPJobService] \u691c\u77e5\u4e0a\u9650\u306e\u305f\u3081\u30d3\u30fc\u30b3\u30f3\u30ea\u30b9\u30bf\u30fc\u30c8\u3057\u306a\u3044");
                Context c4 = getApplicationContext();
                j.b(c4, "applicationContext");
                if (state.d(c4)) {
                    l_2.a.b("[PPJobService] \u691c\u77e5\u4e0a\u9650\u4e2d\u306b\u691c\u77e5\u505c\u6b62\u3057\u3066\u306a\u3044\u305f\u3081\u3001\u30d3\u30fc\u30b3\u30f3\u505c\u6b62\u51e6\u7406");
                    e_2 instance3 = e_2.a.a();
                    Context c5 = getApplicationContext();
                    j.b(c5, "applicationContext");
                    instance3.f(c5);
                }
            } else {
                Runnable beaconStartRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            l_2 logger = l_2.a;
                            logger.b("[PPJobService] \u30d3\u30fc\u30b3\u30f3\u30b9\u30ad\u30e3\u30f3\u3092\u30ea\u30b9\u30bf\u30fc\u30c8\u5224\u5b9a.");

                            // State is read again on the worker thread because it may have changed
                            // between queuing this runnable and running it.
                            i_2 state = i_2.a;
                            Context applicationContext = getApplicationContext();
                            j.b(applicationContext, "applicationContext");
                            if (state.d(applicationContext)) {
                                logger.b("[PPJobService] \u30d3\u30fc\u30b3\u30f3\u30b9\u30ad\u30e3\u30f3\u3092\u30ea\u30b9\u30bf\u30fc\u30c8\u958b\u59cb.");
                                new c_2().b(getApplicationContext());
                            }
                        } catch (Exception e) {
                            l_2.a.b("[PPJobService]\u30d3\u30fc\u30b3\u30f3\u30b9\u30ad\u30e3\u30f3\u30ea\u30b9\u30bf\u30fc\u30c8 : " + e.getMessage(), e);
                        }
                    }
                };
                r.a.a(getApplicationContext()).a(beaconStartRunnable);
            }
        }

        // Runs for both branches before the task list starts, with the current time in
        // milliseconds since the epoch.
        d_2.a.a(getApplicationContext(), new Date().getTime(), isNetWork);

        Context applicationContext3 = getApplicationContext();
        j.b(applicationContext3, "applicationContext");
        // The result is only logged, and a false value does not change the job outcome.
        boolean isStart = jp.evvetro.android.tasks.d_2.a.a(applicationContext3).a(taskArray);
        l_2.a.b("[PPJobService] \u30d0\u30c3\u30c1\u5b9f\u884c : " + isStart);
    }

    private final void checkPermissions(Context context) {
        i_2 state = i_2.a;
        Context applicationContext = getApplicationContext();
        j.b(applicationContext, "applicationContext");
        if (state.l(applicationContext)) {
            l_2.a.b("[PPJobService][checkPermissions] PPSDK\u30ea\u30e2\u30fc\u30c8\u5168\u505c\u6b62\u4e2d\u306f\u51e6\u7406\u3057\u306a\u3044.");
            return;
        }

        // The array must hold at least three entries: index 0 is geo area, 1 is beacon and 2 is
        // WiFi.
        boolean[] possibleArray = q_2.a.d(context);
        boolean possibleGeoAreaFlag = possibleArray[0];
        boolean possibleBeaconFlag = possibleArray[1];
        boolean possibleWifiFlag = possibleArray[2];
        l_2 logger = l_2.a;
        logger.b("[PPJobService][checkPermissions] \u5404\u691c\u77e5\u53ef\u80fd\u6709\u7121 \u30b8\u30aa:" + possibleGeoAreaFlag + ", \u30d3\u30fc\u30b3\u30f3:" + possibleBeaconFlag + ", WiFi:" + possibleWifiFlag);

        // Current running state of each detection
        boolean geoAreaDetectFlag = state.g(context);
        boolean beaconDetectFlag = state.d(context);
        boolean wifiDetectFlag = state.j(context);
        logger.b("[PPJobService][checkPermissions] \u30b8\u30aa\u691c\u77e5\u8d77\u52d5 :" + geoAreaDetectFlag);
        logger.b("[PPJobService][checkPermissions] \u30d3\u30fc\u30b3\u30f3\u691c\u77e5\u8d77\u52d5 :" + beaconDetectFlag);
        logger.b("[PPJobService][checkPermissions] WiFi\u691c\u77e5\u8d77\u52d5 :" + wifiDetectFlag);

        // Start or stop each detection when its desired state differs from the running one
        boolean geoAreaEnable = (state.s(context) && !state.n(context)
                && !b_2.a.a(context).a() && possibleGeoAreaFlag);
        if (geoAreaEnable && !geoAreaDetectFlag) {
            logger.b("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30f3:  GeoArea");
            e_2.a.a().l(context);
        } else if (!geoAreaEnable && geoAreaDetectFlag) {
            logger.b("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30d5:  GeoArea");
            e_2.a.a().n(context);
        }

        boolean beaconEnable = (state.r(context) && !state.m(context)
                && !b_2.a.a(context).b() && possibleBeaconFlag);

        if (beaconEnable && !beaconDetectFlag) {
            logger.b("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30f3:  Beacon");
            e_2.a.a().d(context);
        } else if (!beaconEnable && beaconDetectFlag) {
            logger.b("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30d5:  Beacon");
            e_2.a.a().f(context);
        }

        boolean wifiEnable = (state.t(context) && !state.o(context) && possibleWifiFlag);

        if (wifiEnable && !wifiDetectFlag) {
            logger.b("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30f3:  WiFi");
            e_2.a.a().h(context);
        } else if (!wifiEnable && wifiDetectFlag) {
            logger.b("[PPJobService][checkPermissions] \u30cd\u30ac\u30c6\u30a3\u30d6\u30aa\u30d5:  WiFi");
            e_2.a.a().j(context);
        }
    }

    private final synchronized void doSendAdjustLog(String logType) {
        l_2.a.b("[PPJobService] doSendAdjustLog");
        i_2 state = i_2.a;
        Context applicationContext = getApplicationContext();
        j.b(applicationContext, "applicationContext");
        if (state.l(applicationContext)) {
            l_2.a.b("[doSendAdjustLog] PPSDK\u30b5\u30fc\u30d3\u30b9\u505c\u6b62\u4e2d\u306e\u305f\u3081\u30ed\u30b0\u9001\u4fe1\u3057\u306a\u3044");
            return;
        }
        Context applicationContext1 = getApplicationContext();
        j.b(applicationContext1, "applicationContext");
        jp.evvetro.android.f.j.a(jp.evvetro.android.f.j.a.a(applicationContext1), logType, 0L, null, 6, null);
    }

    private final void startGetTokenRequest() {
        Context c = getApplicationContext();
        j.b(c, "applicationContext");
        jp.evvetro.android.h.e.a_2 tokenRequest = new jp.evvetro.android.h.e.a_2(c);
        if (tokenRequest.d()) {
            l_2.a.b("[PPJobService][startGetTokenRequest] gettoken\u51e6\u7406 \u6b63\u5e38\u7d42\u4e86.");
        } else {
            l_2.a.b("[PPJobService][startGetTokenRequest] gettoken\u51e6\u7406 \u7570\u5e38\u7d42\u4e86.");
        }
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(qk.g gVar) {
            this();
        }
    }
}
