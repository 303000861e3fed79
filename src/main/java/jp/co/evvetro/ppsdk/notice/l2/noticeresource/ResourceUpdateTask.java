/*
 * Runs a periodic check that refreshes notice resources, at most once per configured interval.
 * doTask first stops if NoticeResourceManager reports the notice state as off. It then compares
 * the current time with the execution time stored in shared preferences. Only when the interval
 * has passed does it call resourceManager.runNoticeUpdate. The execution time is saved only when
 * that result is not Failure and fetchUserInfo also succeeds, so a failed run is retried on the
 * next call. Every path that returns yields 1, including caught exceptions.
 */
package jp.co.evvetro.ppsdk.notice.l2.noticeresource;

import android.content.Context;

import java.util.Date;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

public final class ResourceUpdateTask extends PP3CBaseTask {

    public final PP3CSDKContextIF sdkContext;
    public final NoticeResourceManager resourceManager;

    public ResourceUpdateTask(PP3CSDKContextIF sdkContext, NoticeResourceManager resourceManager) {
        super("PP3NNoticeResourceManager_UpdateNoticeResourceTask");
        this.sdkContext = sdkContext;
        this.resourceManager = resourceManager;
    }

    @Override
    public final int doTask(Context context) {
        int ret = 1;
        try{

            this.sdkContext.getDebugLogGenerator().generateDebugLog("debug", "定期通知リソース更新確認開始", null);
            // 前提条件を満たすか否か
            if(!NoticeResourceManager.Companion.getNoticeState()){
                this.sdkContext.getDebugLogGenerator().generateDebugLog("debug", "定期通知リソース更新中断(ステータス)", null);
                return ret;
            }

            // 実行時刻を取得
            long nowTime = new Date().getTime();

            // 前回実行からの経過を判定
            long lastExeTime = 0L;
            // The stored time is in milliseconds; 0 means no run has been recorded yet, and then
            // the interval check is skipped entirely.
            long beforeExeTime = resourceManager.sdkContext.getApplicationContext().getSharedPreferences("jp.evvetro.ppsdk3.pp3n_notice_resource", 0).getLong("notice_execution_time", 0L);
            if(beforeExeTime != 0L){

                // 前回の更新日時からのインターバル取得
                int exeInterval = 86400;
                // The interval is in seconds, 86400 (one day) by default, and remote config may
                // override it.
                Integer pushExeInterval = this.sdkContext.getRemoteConfigAccessor().getValue("debug.notice_resource_update_interval", int.class, 86400);
                // Example: beforeExeTime 1,000,000 and interval 86400 give a next run at
                // 87,400,000 ms; at nowTime 50,000,000 the task returns early. If nowTime is not
                // after beforeExeTime (the clock moved back), the update runs anyway.
                exeInterval = pushExeInterval != null ? pushExeInterval : exeInterval;

                // 次回実行時刻が現在時刻の前か判定
                if(nowTime > beforeExeTime && !(exeInterval * 1000L + beforeExeTime <= nowTime)){

                    // 設定を満たさない場合は中断
                    return ret;
                }
            }

            // 実行时间取得
            lastExeTime = nowTime;

            // メイン処理を実行
            NoticeUpdateResult result = resourceManager.runNoticeUpdate();
            // 結果が null の場合は例外として扱う
            result.toString();

            // 取得結果確認
            if(result != NoticeUpdateResult.Failure && resourceManager.fetchUserInfo()){

                // ユーザー情報を正常に取得できた場合、前回実行日時を更新
                // 成功した場合、更新完了日時を更新
                if(result == NoticeUpdateResult.Success){
                    this.sdkContext.getSharePreferenceAccessor().putLong("notice_update_last_time", this.sdkContext.getAppSettingAccessor().getNoticeResourceUpdateTime());
                }
                // Saves nowTime, taken before the update started, so the next interval counts from
                // the start of this run.
                NoticeResourceManager.saveNoticeExecutionTime(resourceManager, lastExeTime);
            }

            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "定期通知リソース更新確認終了", null);
        }
        catch(Exception e){
            // Exceptions are swallowed, so the caller still receives 1 and no execution time is
            // saved.
            e.getMessage();
        }

        return ret;
    }
}
