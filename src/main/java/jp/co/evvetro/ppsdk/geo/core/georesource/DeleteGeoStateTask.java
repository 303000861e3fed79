/*
 * Passes a cutoff of one year ago to the geo database's delete of out-state records, at most once
 * in any 24 hours. doTask checks the geo enabled flag first. Under the instance lock it then
 * compares the current time with the last run time kept in shared preferences, runs the delete
 * with a UTC cutoff string and saves the new run time. Every path returns 1.
 */
package jp.co.evvetro.ppsdk.geo.core.georesource;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;
import jp.co.evvetro.ppsdk.geo.l2.GeoContext;
import jp.co.evvetro.ppsdk.geo.local.db.GeoDBAccessor;

/**
 * ジオ内外判定状態を持つレコードの削除タスク<br />
 * [実行しない場合]<br />
 *  ・ジオ機能が無効<br />
 *  ・前回実行から24時間以内<br />
 */
public final class DeleteGeoStateTask extends PP3CBaseTask {

    /** 排他制御オブジェクト */
    public final Object lock;

    /** SDKコンテキスト */
    public final PP3CSDKContextIF sdkContext;
    /** ジオマネージャ */
    public final GeoContext geoManager;

    /** コンストラクタ */
    public DeleteGeoStateTask(PP3CSDKContextIF argSdkContext, GeoContext argGeoManager) {
        super("PP3GGeoResourceManager_DeleteGeoStateTask");
        this.sdkContext = argSdkContext;
        this.geoManager = argGeoManager;
        this.lock = new Object();
    }

    /**
     * バッチ処理
     *
     * @param  context  Androidコンテキスト
     * @return          処理結果
     */
    @Override
    final public int doTask(Context context) {
        /* 前提 */
        if (false == GeoResourceManager.geoEnabled) {
            return 1;
        }


        /* 排他 */
        synchronized (lock) {
            final long nowTimeMilliSec = new Date().getTime();
            /* 日次ジョブ判定 */
            {
                long lastTimeMilliSec = sdkContext.getSharePreferenceAccessor().getLong("geo_delete_outstate_last_time", 0L);

                // A stored time of 0 means there has been no earlier run. A stored time that is
                // not before now, such as after a clock change, also lets the task run.
                if (0 != lastTimeMilliSec) {
                    if (nowTimeMilliSec > lastTimeMilliSec) {
                        long l0 = nowTimeMilliSec - lastTimeMilliSec;
                        // 86400000 ms is 24 hours. With last at 1,000 and now at 3,601,000, the
                        // gap of 3,600,000 falls inside the window, so the task stops here.
                        if ((lastTimeMilliSec + 86400000L) > nowTimeMilliSec) {
                            /* 前回実行から24時間以内は実行しない */
                            String tempString = "ジオステータス削除タスク 中断(インターバル内[" + l0 + " < 86400000])";
                            sdkContext.getDebugLogGenerator().generateDebugLog("debug", tempString, null);
                            return 1;
                        }
                    }
                }
            }

            /* 一年以上前の外状態レコードを削除 */
            {
                Calendar calendar = Calendar.getInstance();
                {
                    Date date = new Date();
                    calendar.setTime(date);
                    // The cutoff is one calendar year before now, computed in the default time
                    // zone and then written as a UTC string.
                    calendar.add(Calendar.YEAR, -1);
                }

                /* タイムゾーンはUTC */
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                GeoDBAccessor geoDbAccessor = geoManager.getGeoDbAccessor();
                String tempString = sdf.format(calendar.getTime());
                geoDbAccessor.deleteGeoStateDataUnnecessaryOutState(tempString);
                // Saves the time read when the run started, not after the delete, so the next
                // 24-hour window counts from before the work.
                sdkContext.getSharePreferenceAccessor().putLong("geo_delete_outstate_last_time", nowTimeMilliSec);
            }

            return 1;
        }
    }
}
