/*
 * Samples Wi-Fi traffic and link speed for one SSID on a timer and records them as a history keyed
 * by a measurement ID and the SSID. start() cancels any earlier timer and creates a timestamp ID
 * in shared preferences if none is stored. It then schedules measurement() from time zero at the
 * given period. Each tick checks the context, the current SSID and the ID, then inserts a new
 * history (and trims old ones) or extends the existing one. stop() cancels the timer, fires the
 * callback, clears the stored ID and drops the context and callback, so a stopped instance cannot
 * measure again.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.spot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiInfoUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.shared.traffic.WifiTrafficMeasurement;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

/**
 * WGWifiSpot トラフィック計測クラス
 */
public final class WGWifiSpotMeasurement {

    private static final String TAG =
            "WGWifiSpotMeasurement";
    /**
     * Preferences file and key that persist the measurement ID; measurementId() reads them and
     * setMeasurementId() writes them.
     */
    private static final String ID_FILE =
            "jp.co.telsaro.wgwifikit.measurement";
    private static final String ID_NAME =
            "measurement-id";

    private final Integer mKeepCount;
    private Timer mTimer;
    private WGWifiSpotDataStore mSpotDataStore;
    /**
     * Weak references keep this object from holding the caller's context or callback alive; once
     * the context is gone, check() and measurement() stop the run.
     */
    private WeakReference<Context> mContextReference;
    private WeakReference<Callback> mCallbackReference;

    /**
     * コールバック
     */
    public interface Callback {
        /**
         * 計測終了
         */
        void onFinished();
    }

    /**
     * 履歴保持件数を元にオブジェクトを生成し、返却する
     *
     * @param keepCount 履歴保持件数
     */
    public WGWifiSpotMeasurement(Context context, WGWifiSpotDataStore spotDataStore, Integer keepCount) {
        this.mContextReference = new WeakReference<>(context);
        // An empty reference rather than null lets stop() call get() without a null check before
        // any callback is set.
        this.mCallbackReference = new WeakReference<>(null);
        this.mSpotDataStore = spotDataStore;
        this.mKeepCount = keepCount;
    }

    // -------------------------------------------------------------------------

    private void clearOldHistories() {
        WGLog.debug(TAG, "clearOldHistories():");
        try {
            Context context = mContextReference.get();
            // Without a context, nothing is trimmed; failures are only logged so trimming never
            // ends a measurement.
            if (context == null) return;

            List<WGWifiSpotHistory> oldHistories =
                    mSpotDataStore.findAllHistories(mKeepCount, Integer.MAX_VALUE);
            mSpotDataStore.deleteHistories(oldHistories);

        } catch (Exception e) {
            WGLog.error(TAG, "clearOldHistories(): error - ", e);
        }
    }

    /**
     * Runs on the Timer's background thread once per interval; any exception below ends the run
     * through stop().
     */
    private void measurement(String ssid) {
        WGLog.debug(TAG, "measurement():");
        try {
            Context context = mContextReference.get();
            if (context == null) {
                stop();
                return;
            }

            // SSID が無効な場合は停止
            WifiManager manager = WifiManagerUtil.getManager(context);
            String currentSSID = WifiInfoUtil.getCurrentSSID(manager);
            // Ends the run when the device has no SSID or has moved to a different one from the
            // SSID passed to start(); the comparison is exact.
            if (TextUtils.isEmpty(currentSSID) || !currentSSID.equals(ssid)) {
                stop();
                return;
            }

            // 計測 ID が無効な場合は停止
            String id = measurementId();
            // The ID is cleared by stop(), so an empty ID here ends the run.
            if (TextUtils.isEmpty(id)) {
                stop();
                return;
            }

            // 接続速度の計測
            WifiInfo wifiInfo = manager.getConnectionInfo();
            // Uses 0.0 as the speed when the manager returns no connection info.
            double linkSpeed = (wifiInfo != null) ? (double) wifiInfo.getLinkSpeed() : 0.0;

            // 計測 ID と SSID で履歴を読み込み
            WGWifiSpotHistory history =
                    mSpotDataStore.findHistoryByKey(id, ssid);

            // トラフィックを計測
            WifiTrafficMeasurement measurement =
                    WifiTrafficMeasurement.measurement();
            WGLog.debug(TAG, "measurement(): measuredAt=" + CalendarUtil.format(measurement.measuredAt()) +
                    ",TX=" + measurement.transmitted().bytes() +
                    ",RX=" + measurement.received().bytes() +
                    ",Total=" + measurement.total().bytes());

            // First sample for this ID and SSID: start and end traffic are both the current
            // sample.
            if (history == null) {
                // 新たに履歴を作成
                WGWifiSpotHistory insertHistory = new WGWifiSpotHistory(
                        id, ssid, measurement, measurement, linkSpeed);
                mSpotDataStore.insertHistory(insertHistory);

                // 古い履歴をクリア
                clearOldHistories();

            } else {
                // 既存の履歴を更新
                WGWifiSpotHistory updateHistory;
                // Only growth moves the end forward: stored end total 5000 bytes and new total
                // 7000 sets the end to the new sample; a new total of 3000 keeps the old end and
                // refreshes only the speed.
                if (history.endTraffic().total().bytes() < measurement.total().bytes()) {
                    // 前回と差がある場合は更新
                    updateHistory = history.update(measurement, linkSpeed);
                } else {
                    // 前回と差がない場合でも速度は更新
                    updateHistory = history.update(history.endTraffic(), linkSpeed);
                }
                WGLog.debug(TAG, "measurement(): start=" + CalendarUtil.format(updateHistory.startTraffic().measuredAt()) +
                        " - end=" + CalendarUtil.format(updateHistory.endTraffic().measuredAt()));
                mSpotDataStore.updateHistory(updateHistory);
            }

        } catch (Exception e) {
            WGLog.error(TAG, "measurement(): error - ", e);
            // Any failure, including a data-store error, ends the run and fires the callback.
            stop();
        }
    }

    // -------------------------------------------------------------------------

    private String measurementId() {
        // Returns null when there is no context or the read fails; callers treat null the same as
        // an empty ID.
        Context context = mContextReference.get();
        if (context == null) return null;

        try {
            SharedPreferences prefs =
                    context.getSharedPreferences(ID_FILE, Context.MODE_PRIVATE);
            return prefs.getString(ID_NAME, null);

        } catch (Exception e) {
            WGLog.error(TAG, "measurementId(): failed to load measurement-id", e);
        }
        return null;
    }

    private void setMeasurementId(String id) {
        Context context = mContextReference.get();
        if (context == null) return;

        try {
            SharedPreferences prefs =
                    context.getSharedPreferences(ID_FILE, Context.MODE_PRIVATE);
            // apply() writes asynchronously; passing null removes the key, which is how stop()
            // clears the ID.
            prefs.edit().putString(ID_NAME, id).apply();

        } catch (Exception e) {
            WGLog.error(TAG, "setMeasurementId(): failed to save measurement-id", e);
        }
    }

    // -------------------------------------------------------------------------

    /**
     * 計測可能状態かチェック
     */
    public void check() {
        // Starts nothing: it only calls stop(), and so fires the callback, when the context, the
        // current SSID or the ID is missing; otherwise it just logs.
        WGLog.debug(TAG, "check():");
        try {
            Context context = mContextReference.get();
            if (context == null) {
                stop();
                return;
            }

            // 現在の接続先をチェック
            WifiManager manager = WifiManagerUtil.getManager(context);
            String ssid = WifiInfoUtil.getCurrentSSID(manager);
            if (TextUtils.isEmpty(ssid)) {
                stop();
                return;
            }

            // 計測ID をチェック
            String id = measurementId();
            if (TextUtils.isEmpty(id)) {
                stop();
                return;
            }

            WGLog.debug(TAG, "check(): available");

        } catch (Exception e) {
            WGLog.error(TAG, "check(): error - ", e);
            stop();
        }
    }

    /**
     * 指定した SSID、間隔で計測を開始する
     *
     * @param ssid     計測対象 SSID
     * @param interval 計測実行間隔（ミリ秒）
     */
    public void start(final String ssid, final Integer interval) {
        WGLog.debug(TAG, "start():");

        // タイマーを停止
        if (mTimer != null) {
            // Cancelling the previous timer stops two timers from writing the same history.
            mTimer.cancel();
        }

        // 計測IDを生成
        if (TextUtils.isEmpty(measurementId())) {
            // The ID is the current time as a 17-digit year-to-millisecond string. It is made only
            // when none is stored, so a restart without stop() keeps updating the same history.
            setMeasurementId(CalendarUtil.format(CalendarUtil.now(), CalendarUtil.createFormat("yyyyMMddHHmmssSSS")));
        }

        // タイマーを実行
        final WeakReference<WGWifiSpotMeasurement> ref = new WeakReference<>(this);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                WGWifiSpotMeasurement object = ref.get();
                if (object != null) {
                    object.measurement(ssid);
                }
            }
        }, 0, interval);
    }

    /**
     * 計測を停止する
     */
    public void stop() {
        WGLog.debug(TAG, "stop():");

        // タイマーを停止
        if (mTimer != null) {
            // Cancel is allowed from inside the task, which happens when measurement() calls
            // stop() on the timer thread.
            mTimer.cancel();
            mTimer = null;
        }

        // コールバックを実行
        Callback callback = mCallbackReference.get();
        if (callback != null) {
            // The callback runs on whichever thread called stop(), possibly the timer thread.
            callback.onFinished();
        }

        // 計測ID をクリア
        setMeasurementId(null);

        // 他のオブジェクトの参照をクリア
        mContextReference = new WeakReference<>(null);
        // The ID is cleared before the context reference is dropped, because setMeasurementId
        // needs the context to reach preferences.
        mCallbackReference = new WeakReference<>(null);
    }

    /**
     * コールバックを設定する
     *
     * @param callback 計測終了時に呼ばれるコールバック
     */
    public void setCallback(Callback callback) {
        // Held weakly: the caller must keep its own strong reference or onFinished may never fire.
        mCallbackReference = new WeakReference<>(callback);
    }
}
