/*
 * Refreshes geo resources through GeoResourceUpdater when the geo feature is enabled and the set
 * interval has passed since the last successful refresh. The interval comes from remote config in
 * seconds, and the last refresh time comes from shared preferences. Each stage writes a debug log
 * line, and any exception raised inside is logged at error level.
 */
package jp.co.evvetro.ppsdk.geo.core.georesource;

import android.content.Context;

import java.util.Date;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;
import jp.co.evvetro.ppsdk.geo.l2.GeoContext;

/**
 * ジオ関連リソースの更新タスク<br />
 * 前回更新からリモート設定の更新間隔(既定86400秒)以内は実行しない
 */
final public class UpdateGeoResourceTask extends PP3CBaseTask {

    /** SDKコンテキスト */
    public final PP3CSDKContextIF sdkContext;
    /** ジオマネージャ */
    public final GeoContext geoManager;

    /** コンストラクタ */
    public UpdateGeoResourceTask(PP3CSDKContextIF argSdkContext, GeoContext argGeoManager) {
        super("PP3GGeoResourceManager_UpdateGeoResourceTask");
        this.sdkContext = argSdkContext;
        this.geoManager = argGeoManager;
    }

    /**
     * Returns 1 whether the update ran or was skipped, and 0 when it threw.
     */
    @Override
    final public int doTask(Context context) {
        /* ジオリソース更新 */
        try {
            {
                {
                    String tempString = "ジオリソース更新タスク 開始";
                    this.sdkContext.getDebugLogGenerator().generateDebugLog("debug", tempString, null);
                }

                /* 前提 */
                if (false == GeoResourceManager.geoEnabled) {
                    String tempString = "ジオリソース更新タスク 中断(ステータス)";
                    this.sdkContext.getDebugLogGenerator().generateDebugLog("debug", tempString, null);
                    return 1;
                }

                /* 更新間隔判定 */
                long nowTimeMilliSec = new Date().getTime();
                long lastTimeMilliSec = this.sdkContext.getSharePreferenceAccessor().getLong("geo_update_resource_last_time", 0L);
                // With no stored time, or a stored time that is not earlier than now, the update
                // runs without reading the interval.
                if (0 != lastTimeMilliSec) {
                    if (nowTimeMilliSec > lastTimeMilliSec) {
                        Integer value = this.sdkContext.getRemoteConfigAccessor()
                                .getValue("debug.geo_resource_update_interval", int.class, 86400);
                        // A null config value falls back to 86400 seconds, which is one day.
                        int intervalSec = value != null ? value.intValue() : 86400;
                        long l0 = nowTimeMilliSec - lastTimeMilliSec;
                        // The long factor keeps the product from overflowing int. An interval of
                        // 3600 gives 3,600,000 ms, and a zero or negative interval never holds the
                        // update back.
                        long l1 = intervalSec * 1000L;
                        if ((lastTimeMilliSec + l1) > nowTimeMilliSec) {
                            String tempString = "ジオリソース更新タスク 中断(インターバル内[" + l0 + " < " + l1 + "])";
                            this.sdkContext.getDebugLogGenerator().generateDebugLog("debug", tempString, null);
                            return 1;
                        }
                    }
                }

                /* 更新に成功した場合のみ最終更新時刻を記録 */
                if (GeoResourceUpdater.INSTANCE.updateGeoResources(this.sdkContext, this.geoManager, true)) {
                    this.sdkContext.getSharePreferenceAccessor().putLong("geo_update_resource_last_time", nowTimeMilliSec);
                }

                {
                    String tempString = "ジオリソース更新タスク 終了";
                    this.sdkContext.getDebugLogGenerator().generateDebugLog("debug", tempString, null);
                }
            }
        } catch (Exception e) {
            /* 例外発生時は記録して0を返す */
            String tempString = "ジオリソース更新タスク 例外: " + e.getMessage();
            this.sdkContext.getDebugLogGenerator().generateDebugLog("error", tempString, e);
            // Exceptions thrown by the config, preference, update or logging calls inside the try
            // all land here, and the exception itself goes to the error log.
            return 0;
        }

        return 1;
    }
}
