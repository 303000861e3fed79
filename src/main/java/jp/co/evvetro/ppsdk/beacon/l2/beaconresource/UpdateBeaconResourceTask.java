/*
 * Background task that refreshes beacon resources through BeaconResourceUpdater no more than once
 * per configured interval. It stops when the resource manager's beaconState is false, then
 * compares the last successful update time against an interval in seconds taken from remote
 * config, 86,400 by default. When the interval has passed, or no update has succeeded yet, it
 * updates and stores the current time only on success. Every path, including a caught exception,
 * returns 1.
 */
package jp.co.evvetro.ppsdk.beacon.l2.beaconresource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Date;

import jp.co.evvetro.ppsdk.beacon.l2.BeaconContext;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

public final class UpdateBeaconResourceTask extends PP3CBaseTask{

    public UpdateBeaconResourceTask(@NonNull PP3CSDKContextIF sdkContext, @NonNull BeaconResourceManager beaconResourceManager, @NonNull BeaconContext beaconContext) {
        super("PP3BBeaconResourceManager_UpdateBeaconResourceTask");

        this.sdkContext = sdkContext;
        this.resourceManager = beaconResourceManager;
        this.beaconModule = beaconContext;
    }


    @Override
    public int doTask(@NonNull Context context) {
        try {

            // ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★ debug
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "ビーコンリソース更新タスク 開始", null);

            // ビーコン機能稼働中以外の場合は中断
            if (!this.resourceManager.beaconState) {

                // ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★ debug
                sdkContext.getDebugLogGenerator().generateDebugLog("debug", "ビーコンリソース更新タスク 中断(ステータス)", null);
                return 1;
            }

            // 前回の取得日時から指定時間以上経過していなければ中断
            long currentTime = new Date().getTime();
            // 0 means no update has succeeded yet, so the interval check is skipped and the update
            // runs at once.
            long lastUpdateTime = sdkContext.getSharePreferenceAccessor().getLong(BEACON_UPDATE_RESOURCE_LAST_TIME, 0);

            // 一度も更新していない場合はスキップ
            if (0 != lastUpdateTime) {
                // If the stored time is not earlier than now, for example after the clock moved
                // back, the interval check is skipped and the update runs.
                if (currentTime > lastUpdateTime ){
                    // リモートコンフィグ取得
                    int beaconResourceUpdateInterval = MIN_BEACON_RESOURCE_UPDATE_DEBUG_INTERVAL;
                    Integer config =  this.sdkContext.getRemoteConfigAccessor().getValue(BEACON_RESOURCE_UPDATE_INTERVAL, int.class, MIN_BEACON_RESOURCE_UPDATE_DEBUG_INTERVAL);
                    if(config != null){
                        beaconResourceUpdateInterval = config;
                    }

                    // The interval is in seconds: last 1,000,000 ms with 86,400 s gives
                    // 87,400,000, so a run at 50,000,000 stops here.
                    if( lastUpdateTime + beaconResourceUpdateInterval * 1000L > currentTime){
                        // ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★ debug
                        sdkContext.getDebugLogGenerator().generateDebugLog("debug", "ビーコンリソース更新タスク 中断(インターバル内[" + (currentTime - lastUpdateTime) + " < " + beaconResourceUpdateInterval * 1000L +"])", null);
                        return 1;
                    }
                }
            }

            // ビーコンリソースの更新
            boolean isUpdated = BeaconResourceUpdater.INSTANCE.updateResources(this.sdkContext, this.beaconModule, true);
            // 最終更新日時の更新
            if (isUpdated) {
                // Written only after a successful update, so a failed update is retried on the
                // next run rather than waiting a full interval.
                sdkContext.getSharePreferenceAccessor().putLong(BEACON_UPDATE_RESOURCE_LAST_TIME, currentTime);
            }


            // ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★ debug
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "ビーコンリソース更新タスク 終了", null);

        } catch (Exception e) {
            e.getMessage();
        }
        return 1;
    }

    // リソース更新最終実行日時を保存する際のキー
    private static final String BEACON_UPDATE_RESOURCE_LAST_TIME = "beacon_update_resource_last_time";

    public final BeaconContext beaconModule;
    public final BeaconResourceManager resourceManager;
    public final PP3CSDKContextIF sdkContext;

    /**
     * One day in seconds, used as the default when remote config holds no value for the interval.
     */
    private static final int  MIN_BEACON_RESOURCE_UPDATE_DEBUG_INTERVAL =  24 * 60 * 60;
    private static final String BEACON_RESOURCE_UPDATE_INTERVAL = "debug.beacon_resource_update_interval";


}
