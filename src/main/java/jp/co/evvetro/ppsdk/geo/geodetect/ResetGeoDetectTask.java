/*
 * Scheduled task that re-registers geo data by calling updateGeo on the shared GeoDetectManager at
 * most once per interval. It stops early while geo is disabled and checks the last run time kept
 * in SharedPreferences. It records the new time only after an update, and every path returns 1.
 */
package jp.co.evvetro.ppsdk.geo.geodetect;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;
import jp.co.evvetro.ppsdk.geo.l2.GeoContext;

public final class ResetGeoDetectTask extends PP3CBaseTask {

    /** ジオ再登録チェックタスクの最後に処理した時間 */
    private static final String REGIST_TASK_LAST_TIME = "regist_task_last_time";

    /** ジオ検知マネージャー */
    public final GeoDetectManager geoDetectManager;
    public final SharedPreferences preferences;
    public final PP3CSDKContextIF sdkContext;

    public ResetGeoDetectTask(GeoDetectManager geoDetectManager, PP3CSDKContextIF sdkContext, GeoContext geoContext, SharedPreferences preferences) {
        super("PP3GGeoDetectManager_ResetGeoDetectTask");
        this.geoDetectManager = geoDetectManager;
        this.sdkContext = sdkContext;
        this.preferences = preferences;
    }

    /**
     * 実際にタスクとして登録した処理を実行する<br>
     * ログ出力も行う
     *
     * @param context Android端末コンテキスト
     * @return 正常終了に設定
     */
    @Override
    public int doTask(Context context) {
        try {
            sdkContext.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "定期的ジオ再登録タスク 開始",
                    null
            );
            if (!GeoDetectManager.geoEnabled) {
                sdkContext.getDebugLogGenerator().generateDebugLog(
                        "debug",
                        "定期的ジオ再登録タスク 中断(ステータス)",
                        null
                );
                return 1;
            }
            // A stored value of 0 means there was no previous run, so the interval check is
            // skipped and the update runs at once.
            long lastTaskTime = preferences.getLong(REGIST_TASK_LAST_TIME, 0L);
            long nowTime = new Date().getTime();
            if (0L != lastTaskTime) {
                // The interval is in seconds, defaulting to 86400 (one day). The
                // debug.region_register_interval remote config can override it, and a null result
                // keeps the default.
                int targetInterval = 86400;
                Integer configInterval = sdkContext.getRemoteConfigAccessor().getValue(
                        "debug.region_register_interval",
                        int.class,
                        86400
                );
                if (configInterval != null) {
                    targetInterval = configInterval;
                }
                // Example: last run at 1,000,000 ms and now at 50,000,000 ms with an interval of
                // 86400 gives 49,000,000 < 86,400,000, so the task stops. If now is not after the
                // last run, the update runs anyway.
                if (nowTime > lastTaskTime && nowTime - lastTaskTime < targetInterval * 1000L) {
                    // 前回実行から一定時間経っていない場合はジオ情報の登録を行わない
                    sdkContext.getDebugLogGenerator().generateDebugLog(
                            "debug",
                            "定期的ジオ再登録タスク 中断(インターバル内["
                                    + (nowTime - lastTaskTime)
                                    + " < " + targetInterval * 1000L + "])",
                            null
                    );
                    return 1;
                }
            }
            geoDetectManager.updateGeo(null);
            // The time is saved only after updateGeo returns normally. If updateGeo throws, the
            // catch skips the save, so the next run tries again.
            preferences.edit().putLong(REGIST_TASK_LAST_TIME, nowTime).apply();
            sdkContext.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "定期的ジオ再登録タスク 終了",
                    null
            );
        } catch (Exception e) {
            e.getMessage();
        }
        return 1;
    }
}
