/*
 * Asks PP3NNoticeController to update the device token as a background task, at most once per
 * interval. It stops early when the notice state is off. It also stops when the last successful
 * update time, kept in shared preferences as epoch milliseconds, lies within the interval in
 * seconds read from remote config. It returns 1 only after reaching the update call without an
 * exception, and 0 on an early stop or a caught exception.
 */
package jp.co.evvetro.ppsdk.notice.control;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

/**
 * デバイストークン更新のタスク
 */
public final class UpdateDeviceTokenTask extends PP3CBaseTask {
    /**
     * SDKComponentContextIF
     */
    public final PP3CSDKContextIF sdkContext;
    /**
     * NoticeContextImpl
     */
    public final NoticeContextImpl noticeContext;
    /**
     * NoticeController
     */
    public final PP3NNoticeController controller;

    /**
     * コンストラクタ
     *
     * @param sdkContext    SDKComponentContextIF
     * @param noticeContext NoticeContextImpl
     * @param controller    NoticeController
     */
    public UpdateDeviceTokenTask(
        @NonNull final PP3CSDKContextIF sdkContext,
        @NonNull final NoticeContextImpl noticeContext,
        @NonNull final PP3NNoticeController controller) {
        super("PP3NNoticeController_UpdateDeviceTokenTask");
        this.sdkContext = sdkContext;
        this.noticeContext = noticeContext;
        this.controller = controller;
    }

    @Override
    public final int doTask(@NonNull final Context context) {
        try {
            sdkContext.getDebugLogGenerator().generateDebugLog(
                "debug",
                "\u30c7\u30d0\u30a4\u30b9\u30c8\u30fc\u30af\u30f3\u66f4\u65b0\u30bf\u30b9\u30af\u958b\u59cb", null);

            boolean state = noticeContext.noticeStateAccessor.getNoticeState();
            if (state == false) {
                sdkContext.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "\u30c7\u30d0\u30a4\u30b9\u30c8\u30fc\u30af\u30f3\u66f4\u65b0\u30bf\u30b9\u30af\u4e2d\u65ad(\u30b9\u30c6\u30fc\u30bf\u30b9)", null);
                return 0;
            }
            // 現在時刻 (UTC, ミリ秒)
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            // getTime() gives epoch milliseconds whatever zone the Calendar uses, matching the
            // units stored under device_token_update_time.
            long currentUtcTime = calendar.getTime().getTime();
            // A stored 0, which is also the default when nothing is saved, counts as never updated
            // and lets the update run.
            long lastUpdTime = sdkContext.getSharePreferenceAccessor().getLong("device_token_update_time", 0);
            long diff = currentUtcTime - lastUpdTime;
            // 更新間隔 (秒)
            Integer updateTimeSec = sdkContext.getRemoteConfigAccessor().getValue(
                "debug.userlog_create_interval", int.class, 60 * 60 * 24);
            // A null from the accessor falls back to the same default, 60 * 60 * 24 = 86400
            // seconds.
            int updTime = (updateTimeSec != null) ? updateTimeSec : 60 * 60 * 24;
            // Skipping needs all three: a recorded time, a clock later than it, and a gap below
            // the interval. With 86400 s the limit is 86,400,000 ms, so a gap of 3,600,000 ms
            // skips, while a clock set back before the stored time runs the update. updTime *
            // 1000L is evaluated as long, so large intervals do not overflow int.
            if (lastUpdTime != 0 && currentUtcTime > lastUpdTime && diff < updTime * 1000L) {
                // 前回の更新から既定の間隔が経過していない場合は中断 //
                sdkContext.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "\u30c7\u30d0\u30a4\u30b9\u30c8\u30fc\u30af\u30f3\u66f4\u65b0\u30bf\u30b9\u30af\u4e2d\u65ad(\u30a4\u30f3\u30bf\u30fc\u30d0\u30eb\u5185["
                        + diff + " < 86400])", null);
                return 0;
            }

            // The time is saved only when updateDeviceToken returns true, so a failed attempt
            // keeps the old time and the next run tries again.
            if (controller.updateDeviceToken(sdkContext)) {
                sdkContext.getSharePreferenceAccessor().putLong("device_token_update_time", currentUtcTime);
            }
            sdkContext.getDebugLogGenerator().generateDebugLog(
                "debug",
                "\u30c7\u30d0\u30a4\u30b9\u30c8\u30fc\u30af\u30f3\u66f4\u65b0\u30bf\u30b9\u30af\u7d42\u4e86", null);
        } catch (Exception e) {
            sdkContext.getDebugLogGenerator().generateDebugLog(
                "error",
                "UpdateDeviceTokenTask error: " + e, e);
            return 0;
        }
        return 1;
    }
}
