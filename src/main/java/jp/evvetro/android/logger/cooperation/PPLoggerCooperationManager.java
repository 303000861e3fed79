/*
 * Singleton that forwards location data to a receiver class when the configured cooperation mode
 * is on. sendLocationInfo screens an OS fix with PPLoggerCooperationChecker, then posts a
 * PPLoggerCooperationLocationOperator run to a lazily started background HandlerThread, passing
 * this manager as its listener. onCreateLocationData holds SYNC_OBJ while it calls
 * sendLocationBroadcast, which checks again before sending an explicit intent. A screen-on event
 * leads to startGpsOperatorProcess, which throttles and delays a PPLoggerCooperationGPSOperator
 * run. startScreenReceiverService and stopScreenReceiverService choose a receiver plus job on
 * Android 8 and above, or a started service below it.
 */
package jp.evvetro.android.logger.cooperation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.util.Date;

import jp.evvetro.android.logger.PPLoggerCfgManager;
import jp.evvetro.android.logger.config.PPLoggerAppConfig;
import jp.evvetro.android.logger.PPLoggerReceiverManager;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;
import jp.evvetro.android.logger.task.PPLoggerErrorLogTask;
import jp.evvetro.android.logger.task.PPLoggerTaskUtil;
import jp.evvetro.android.logger.util.PPLoggerLocationUtil;

/**
 * 連携機能管理クラス
 */
public final class PPLoggerCooperationManager implements PPLoggerCooperationListener {
    // ロガーのみ回すようのサービス
    private static final String PP_LOGGER_SERVICE_THREAD_NAME = "logger_cooperation_service";
    /**
     * Looper of the background thread, created on first use and dropped by clearHandler.
     */
    private Looper mLoggerCooperationServiceLooper;
    /**
     * Bound to mLoggerCooperationServiceLooper, so every runnable posted through it runs in order
     * on that one background thread.
     */
    private Handler mLoggerCooperationServiceHandler;

    /**
     * sendLocationBroadcast loads this class by reflection and sends an explicit intent to it; if
     * the class cannot be loaded, nothing is sent.
     */
    private static final String PP_LOCATION_RECEIVER_CLASS_NAME = "com.android.alog.StartReceiver";
    private static final String PP_LOCATION_RECEIVER_TEST_CLASS_NAME = "jp.co.ktec.sdktest.DemoSDKReceiver";
    private static final String PP_LOCATION_DUMMY_RECEIVER_CLASS_NAME = "dummy.evvetro.receiver.DummyCooperationReceiver";
    private static final String PP_LOCATION_ACTION = "jp.evvetro.location.android.PP_LOCATION_ACTION";
    private static final String PP_FAILURE_LOCATION_ACTION = "jp.evvetro.location.android.PP_FAILURE_LOCATION_ACTION";

    private static final String PP_LOCATION_TYPE_KEY = "pp_location_type";
    private static final String PP_LOCATION_PROVIDER_KEY = "pp_location_provider";
    /**
     * Extra key that carries the entity's JSON string in the broadcast.
     */
    private static final String PP_LOCATION_DATA_KEY = "pp_location_data";
    private static final String PP_LOCATION_ERROR_MESSAGE_KEY = "pp_location_error_message";
    private static final String PP_LOCATION_WIFI_KEY = "pp_location_wifi";

    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored.
     */
    Context mContext;
    /**
     * A new GPS operator is started only while this is null or reports isProcessEnd.
     */
    PPLoggerCooperationGPSOperator mCooperationGpsOperator;

    /**
     * Time of the last accepted GPS start, compared with GPS_PROCESSING_INTERVAL.
     */
    private Date mGpsProcessDate;

    /**
     * Milliseconds: at most one GPS start is accepted in any 10 s window, and the delayed start
     * runs 2 s after acceptance.
     */
    private static final long GPS_PROCESSING_INTERVAL = 10000L;
    private static final long GPS_COOPERATION_START_DELAY = 2000L;

    private static PPLoggerCooperationManager sInstance;
    private static final Object SYNC_OBJ = new Object();

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    private PPLoggerCooperationManager(Context context) {
        mContext = context;
    }

    /**
     * インスタンス取得
     * @param context コンテキスト
     * @return PPLoggerCooperationManagerインスタンス
     */
    public static synchronized PPLoggerCooperationManager getInstance(Context context) {
        // The method is synchronized on the class, so concurrent first callers still get a single
        // instance.
        if (sInstance == null) {
            sInstance = new PPLoggerCooperationManager(context);
        }
        return sInstance;
    }

    /**
     * ロガーのみで使用するHandlerのLooperを取得する<br>
     * 一度生成したLooperを使いまわす形とする
     * @return ロガーのみで使用するHandlerのLooper
     */
    private Looper getLoggerCooperationServiceLooper() {
        // The thread runs at background priority and is started before getLooper, which waits
        // until the thread's Looper exists.
        if (mLoggerCooperationServiceLooper == null) {
            HandlerThread handlerThread
                = new HandlerThread(
                    PP_LOGGER_SERVICE_THREAD_NAME,
                    Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            mLoggerCooperationServiceLooper = handlerThread.getLooper();
        }
        return mLoggerCooperationServiceLooper;
    }

    /**
     * ロガーのみで使用するHandlerを取得する<br>
     * 一度生成したHandlerを使いまわす形とする
     * @return ロガーのみで使用するHandler
     */
    public final Handler getLoggerCooperationServiceHandler() {
        if (mLoggerCooperationServiceHandler == null) {
            mLoggerCooperationServiceHandler
                = new Handler(getLoggerCooperationServiceLooper());
        }
        return mLoggerCooperationServiceHandler;
    }

    /**
     * 位置情報の送信処理
     * @param entity 送信する位置情報
     */
    private void sendLocationBroadcast(PPLoggerCooperationLocationEntity entity) {
        // A null entity or context, or cooperation mode switched off, drops the data silently.
        if (null == mContext || null == entity) { return; }
        // 連携設定値
        if (!PPLoggerCfgManager.getManager(mContext).getCfgCooperationMode()) { return; }

        // 送信可否状態チェック
        String noLocationCause =
            PPLoggerCooperationChecker.checkCooperationSend(mContext, entity);
        // A non-empty cause means sending is refused; the cause goes to onNoLocation and the send
        // count is left unchanged.
        if (!TextUtils.isEmpty(noLocationCause)) {
            onNoLocation(
                entity.getLocationType(),
                entity.getPrv(),
                noLocationCause);
            return;
        }
        // Counted before the broadcast is attempted, so it also rises when the receiver class then
        // fails to load.
        PPLoggerCooperationChecker.countUpCooperationSendCount(mContext, entity);

        try {
            Class rcvCls = Class.forName(PP_LOCATION_RECEIVER_CLASS_NAME);
            // Intent(Context, Class) names the component as that class within the context's own
            // package.
            Intent intent = new Intent(mContext, rcvCls);
            intent.setAction(PP_LOCATION_ACTION);
            intent.putExtra(PP_LOCATION_DATA_KEY, entity.getJsonStr());
            mContext.sendBroadcast(intent);
        } catch (ClassNotFoundException e) {
            // 連携先のレシーバが存在しない場合は送信しない
            return;
        } catch (Exception e) {
            // Any other failure is written as an error log rather than thrown to the caller.
            PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
        }
    }

    /**
     * 時刻差分が近いものから取得取得できる位置情報に差し替える
     * @param location プロバイダーから取得したfusedのlocation
     */
    private void setFusedLocationProvider(Location location) {
        // The last GPS fix is read only with fine permission; the network fix below needs fine or
        // coarse. Either may stay null.
        Location lastOsGps =
            (PPLoggerAppConfig.getPermissionList(mContext, Manifest.permission.ACCESS_FINE_LOCATION))
            ? PPLoggerLocationUtil.getLastKnownLocation(mContext, LocationManager.GPS_PROVIDER)
            : null;
        Location lastOsNetwork =
            (PPLoggerAppConfig.getPermissionList(mContext, Manifest.permission.ACCESS_FINE_LOCATION) || PPLoggerAppConfig.getPermissionList(mContext, Manifest.permission.ACCESS_COARSE_LOCATION))
            ? PPLoggerLocationUtil.getLastKnownLocation(mContext, LocationManager.NETWORK_PROVIDER)
            : null;
        // Nothing is returned, so sendLocationInfo goes on with the same Location object it passed
        // in.
        PPLoggerLocationUtil.judgeFusedLocationProvider(location, lastOsGps, lastOsNetwork);
    }

    /**
     * loggerHandler変数をnullにする
     */
    public final void clearHandler() {
        // From API 18 quitSafely lets already-queued messages run before the loop stops; quit
        // drops pending ones.
        if (mLoggerCooperationServiceLooper != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                mLoggerCooperationServiceLooper.quitSafely();
            } else {
                mLoggerCooperationServiceLooper.quit();
            }
            mLoggerCooperationServiceLooper = null;
        }
        // With both fields null, the next getLoggerCooperationServiceHandler call starts a fresh
        // thread.
        mLoggerCooperationServiceHandler = null;
    }

    @Override
    public final void onCreateLocationData(PPLoggerCooperationLocationEntity entity) {
        // This lock is separate from the instance monitor that sendLocationInfo holds, so the two
        // do not block each other.
        synchronized (SYNC_OBJ) {
            sendLocationBroadcast(entity);
        }
    }

    @Override
    public final void onNoLocation(int locationType, String provider, String noLocationCause) {
        if (null == mContext) { return; }
        try {
            if (!"不明".equals(provider)) {
                // GPS取得出来ていない場合も特に処理は行わない
                LocationManager.GPS_PROVIDER.equals(provider);
            }
        } catch (Exception e) {
            PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
        }
    }

    /**
     * 連携用位置情報送信処理
     *
     * @param location OSの位置情報
     * @param locationType 位置情報タイプ
     */
    public final synchronized void sendLocationInfo(final Location location, final int locationType) {
        if (null == mContext) { return; }
        if (null != location) {
            // Only fused fixes are adjusted before the send check.
            if (location.getProvider().equals("fused")) {
                // fusedの場合は別の位置情報を見て取得した値に差し替える
                setFusedLocationProvider(location);
            }
            // 送信可否状態チェック
            String noLocationCause =
                PPLoggerCooperationChecker.checkCooperationSend(mContext, location, locationType);
            // A refused fix is reported to onNoLocation and nothing is posted; a null location
            // skips the check and is still posted.
            if (!TextUtils.isEmpty(noLocationCause)) {
                onNoLocation(
                    locationType,
                    location.getProvider(),
                    noLocationCause);
                return;
            }
        }

        try {
            // The operator runs on the background thread, and any exception inside run is
            // swallowed there.
            getLoggerCooperationServiceHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        new PPLoggerCooperationLocationOperator(mContext, PPLoggerCooperationManager.this).startProcess(location, locationType);
                    } catch(Exception e) {
                        // エラーは隠蔽
                    }
                }
            });
        } catch (Exception e) {
            PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
        }
    }

    /**
     * GPS連携位置情報取得処理<br>
     * 画面ONイベント時などに呼ばれる
     * @param locationType 位置情報タイプ
     */
    public final void startGpsOperatorProcess(final int locationType) {
        if (null == mContext) { return; }
        // 送信可否状態チェック
        String noLocationCause =
            PPLoggerCooperationChecker.checkCooperationSend(
                mContext,
                locationType,
                true,
                null);
        // A refused start is reported as GPS with the cause, and no operator is scheduled.
        if (!TextUtils.isEmpty(noLocationCause)) {
            onNoLocation(
                locationType,
                LocationManager.GPS_PROVIDER,
                noLocationCause);
            return;
        }

        try {
            // GPS情報取得処理
            // GPS_COOPERATION_START_DELAY後位置情報を取得してくる
            if (null == mCooperationGpsOperator
                || mCooperationGpsOperator.isProcessEnd()) {
                // 一定時間内に処理を走らせない
                Date now = new Date();
                // Example: with mGpsProcessDate at 100000 ms, a call at 105000 fails because
                // 110000 <= 105000 is false, while a call at 110000 passes.
                if (null == mGpsProcessDate
                    || mGpsProcessDate.getTime()
                        + GPS_PROCESSING_INTERVAL <= now.getTime()) {
                    // Stamped when scheduling rather than when the operator starts, so the 10 s
                    // window counts from this call; new Handler() binds to the calling thread's
                    // Looper, and a thread without one throws into the catch below.
                    mGpsProcessDate = now;

                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each run replaces the previous operator, which is the one later
                                // checked with isProcessEnd.
                                mCooperationGpsOperator = new PPLoggerCooperationGPSOperator(mContext, PPLoggerCooperationManager.this, locationType);
                                mCooperationGpsOperator.startProcess();
                            } catch(Exception e) {
                                // エラーは隠蔽
                            }
                        }
                    }, GPS_COOPERATION_START_DELAY);
                }
            }
        } catch (Exception e) {
            PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
        }
    }

    /**
     * スクリーンEventReceiver開始処理
     * </br>
     * エラーは隠蔽しexitせず処理を終了する
     */
    public final void startScreenReceiverService() {
        if (null == mContext) { return; }
        // Both start and stop return without action while cooperation mode is off.
        boolean isCooperation = PPLoggerCfgManager.getManager(mContext).getCfgCooperationMode();
        if (!isCooperation) { return; }

        try {
            // On API 26 and above, a registered screen receiver plus a scheduled job are used;
            // below that, a service is started.
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                // スクリーン連携機能(Android8以上)
                // スクリーン ON 時にgps取得
                PPLoggerReceiverManager.registerScreenReceiver(mContext);

                PPLoggerTaskUtil.scheduleScreenJob(mContext);
            } else {
                // Android8未満
                Intent intent = new Intent(mContext.getApplicationContext(), PPLoggerCooperationService.class);
                // Any failure here is ignored, so the caller gets no sign the start did not
                // happen.
                mContext.startService(intent);
            }
        } catch (Exception ignore) {
            // エラーは隠蔽
        }
    }

    /**
     * スクリーンEventReceiver停止処理
     */
    public final void stopScreenReceiverService() {
        if (null == mContext) { return; }
        boolean isCooperation = PPLoggerCfgManager.getManager(mContext).getCfgCooperationMode();
        if (!isCooperation) { return; }

        try {
            // On API 26 and above, stopping only cancels the job by its id.
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                // スクリーン連携機能(Android8以上)
                // スクリーン用ジョブを止める
                PPLoggerTaskUtil.cancelJob(
                    mContext,
                    2416);
            } else {
                // Android8未満
                Intent intent =
                    new Intent(
                        mContext.getApplicationContext(),
                        PPLoggerCooperationService.class);
                mContext.stopService(intent);
            }
        } catch (Exception ignore) {}
    }
}
