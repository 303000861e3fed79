/*
 * Deletes stored notice events older than two years as a background task. It reads the notice
 * on/off state from the shared NoticeContextImpl and computes a cutoff two years before now. The
 * cutoff is formatted as a UTC string in the yyyy/MM/dd HH:mm:ss.SSS pattern and passed to the
 * notice event database accessor. Debug log entries mark the start, an early stop and the end.
 */
package jp.co.evvetro.ppsdk.notice.control;

import android.content.Context;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

/**
 * 期限切れ通知イベント削除タスク
 */
public final class DeleteExpiredNoticeEventTask extends PP3CBaseTask {
    /**
     * SDKComponentContextIF
     */
    public final PP3CSDKContextIF sdkContext;
    /**
     * NoticeContextImpl
     */
    public final NoticeContextImpl noticeContext;

    /**
     * コンストラクタ
     *
     * @param sdkContext    SDKComponentContextIF
     * @param noticeContext NoticeContextImpl
     */
    public DeleteExpiredNoticeEventTask(
        @NonNull final PP3CSDKContextIF sdkContext,
        @NonNull final NoticeContextImpl noticeContext) {
        super("PP3NNoticeController_DeleteNoticeEventTask");
        this.sdkContext = sdkContext;
        this.noticeContext = noticeContext;
    }

    @Override
    public final int doTask(@NonNull final Context context) {
        try {
            sdkContext.getDebugLogGenerator().generateDebugLog(
                "debug",
                "\u671f\u9650\u5207\u308c\u901a\u77e5\u30a4\u30d9\u30f3\u30c8\u524a\u9664\u30bf\u30b9\u30af\u958b\u59cb", null);

            boolean state = noticeContext.noticeStateAccessor.getNoticeState();
            // When the notice state is off, the task stops here and returns 0, as it does after a
            // caught exception. Every other path returns 1.
            if (state == false) {
                sdkContext.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "\u671f\u9650\u5207\u308c\u901a\u77e5\u30a4\u30d9\u30f3\u30c8\u524a\u9664\u30bf\u30b9\u30af\u4e2d\u65ad(\u30b9\u30c6\u30fc\u30bf\u30b9)", null);
                return 0;
            }
            // 2年前のDate
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance already holds the current time in the default zone; add then
            // moves back two calendar years, clamping the day of month when that year lacks it, as
            // with a leap day.
            cal.setTime(new Date());
            cal.add(Calendar.YEAR, -2);
            // フォーマットを定義
            DateFormat df = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
            // The cutoff is an absolute instant, so local-zone arithmetic followed by UTC
            // formatting is consistent. With fixed-width zero-padded fields, strings in this
            // pattern sort as text in the same order as the times they name.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            // yyyy/MM/dd HH:mm:ss.SSS形式の文字列に変換
            String beforeTime = df.format(cal.getTime());
            // 2年前より古いイベントデータを削除
            noticeContext.noticeEventDBAccessor.deleteNoticeEventDataBeforeTime(beforeTime);

            // Reached only when the deletion call returns normally; an exception skips this entry
            // and goes to the error log instead.
            sdkContext.getDebugLogGenerator().generateDebugLog(
                "debug",
                "\u671f\u9650\u5207\u308c\u901a\u77e5\u30a4\u30d9\u30f3\u30c8\u524a\u9664\u30bf\u30b9\u30af\u7d42\u4e86", null);
        } catch (Exception e) {
            // Failures are logged, and the task reports 0.
            sdkContext.getDebugLogGenerator().generateDebugLog(
                "error",
                "DeleteExpiredNoticeEventTask failed: " + e, e);
            return 0;
        }
        return 1;
    }
}
