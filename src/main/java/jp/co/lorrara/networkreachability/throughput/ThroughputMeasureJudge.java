/*
 * Decides whether a speed test should run now and keeps the daily schedule it decides from in
 * preferences. It regenerates the schedule when no time is stored, the stored time is on another
 * day, or the update flag is false. It then stores the time, resolves the country, fetches
 * parameters under the fetcher's lock, and writes random background hour and minute slots plus a
 * foreground count from the country parameter. After that it refuses on Wi-Fi or Ethernet. In
 * background mode it allows a run within 60 minutes after an unused slot and marks that slot -1.
 * In foreground mode it spends one count and allows a run only if the interval since the last
 * foreground test has passed.
 */
package jp.co.lorrara.networkreachability.throughput;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.co.lorrara.networkreachability.constant.SpeedConstants;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedParameter;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedParameterDao;
import jp.co.lorrara.networkreachability.throughput.speedParameter.SpeedParameterFetcher;
import jp.co.lorrara.networkreachability.throughput.task.CountryResolver;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;

public final class ThroughputMeasureJudge {

    public final Context context;
    public final boolean isBackground;

    public static final Object LOCK = new Object();

    public ThroughputMeasureJudge(final Context context, final boolean isBackground) {
        this.context = context;
        this.isBackground = isBackground;
    }

    public final boolean shouldMeasure() {

        // The current hour bounds which hours can be scheduled today, and this same instant is
        // stored as the schedule's creation time.
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        long scheduleCreateDateTime = cal.getTimeInMillis();

        // The stored time is 0 when never set; the flag is only ever set to true in this method.
        long timeSpeedUpdate = new LorraraPreferences(context).preferences.getLong("pref_config_speed_long_time_20260219", 0L);
        boolean is_update = new LorraraPreferences(context).preferences.getBoolean("pref_is_update_speed_param", false);

        // 当日未生成、またはパラメータ未更新の場合はスケジュールを生成する
        if (timeSpeedUpdate == 0
                || !(
                    new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(timeSpeedUpdate)).equals(
                            new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(scheduleCreateDateTime)))
                        && is_update
                    )
        ) {

            // Regeneration happens when nothing is stored, when the stored time falls on another
            // calendar day in the default time zone, or when the flag is false. For example,
            // stored yesterday at 23:50 and called today at 00:05 means regenerate; stored today
            // with the flag true means skip.
            new LorraraPreferences(context).putLong("pref_config_speed_long_time_20260219", scheduleCreateDateTime);

            String sCountry = new CountryResolver(context).getCountryCode();
            Logger2.logDebug("INTENT_SCHEDGULE_SPEED", "INITCountry:" + sCountry);
            if (sCountry != null) {
                //速度測定パラメータの取得・保存
                 boolean fetched;
                 // Serializes parameter fetches with any other code holding the same lock.
                 synchronized (SpeedParameterFetcher.LOCK) {
                     fetched = new SpeedParameterFetcher(
                             context, sCountry).fetch();
                 }

                //ﾊﾟﾗﾒｰﾀを取得できた場合は更新済みとする
                if (fetched) {
                    // A failed fetch leaves the flag at its earlier value.
                    new LorraraPreferences(context).putBoolean("pref_is_update_speed_param", true);
                }
            }

            //速度測定パラメータが未更新の場合は測定しない
            boolean is_param_update = new LorraraPreferences(context).preferences.getBoolean("pref_is_update_speed_param", false);
            // Without the flag the method returns before the Wi-Fi check and before any schedule
            // is written.
            if(!is_param_update) {
                return false;
            }

            int[][] retMinutes;
            // If no parameter is found, the previously stored schedule and foreground count stay
            // as they were.
            SpeedParameter speedParameter = SpeedParameterDao.findByCountryCode(context, sCountry);

            if (speedParameter != null) {
                int speedCnt = speedParameter.speedCnt;

                int[] minutes;
                int[] hours;

                switch (speedCnt) {
                    // A single -1 hour and minute is stored, and the background loop skips that
                    // slot, so no background run can match.
                    case 0:
                        // パラメータから送信される計測回数が0、つまり利用不可の場合の処理
                        hours = new int[] {-1};
                        minutes = new int[] {-1};
                        break;
                    default:
                        // 除外時間を除く時台のリストを取得
                        List<Integer> excl_hours = Arrays.asList(SpeedConstants.EXCLUDED_HOURS);
                        List<Integer> target_hours = new ArrayList<>();

                        // Candidate hours run from the current hour through 23, minus excluded
                        // hours. For example, at 21 with none excluded the list is [21, 22, 23],
                        // and with speedCnt 2 one entry is removed at random, giving something
                        // like [21, 23].
                        for(int i = currentHour; i <= 23; i++) {
                            if (!excl_hours.contains(i)) {
                                target_hours.add(i);
                            }
                        }

                        // 対象の時台数が計測回数以下になるまでランダムに間引く
                        Random generator = new Random(System.currentTimeMillis());
                        // Removing by index keeps the remaining hours in ascending order.
                        while(target_hours.size() > speedCnt) {
                            target_hours.remove(generator.nextInt(target_hours.size()));
                        }

                        // 各時台の測定分をランダムに決める
                        List<Integer> target_minutes = new ArrayList<>();
                        // One random minute from 0 to 59 is drawn per kept hour in the same order,
                        // so index i of both arrays forms one slot.
                        if(target_hours.size() > 0) {
                            for(Integer ignored : target_hours) {
                                target_minutes.add(generator.nextInt(60));
                            }
                        }

                        // 測定対象時間の取得・保存
                        hours = new int[target_hours.size()];
                        Iterator<Integer> iterator = target_hours.iterator();
                        for (int i = 0; i < hours.length; i++) {
                            hours[i] = iterator.next();
                        }

                        minutes = new int[target_minutes.size()];
                        iterator = target_minutes.iterator();
                        for (int i = 0; i < minutes.length; i++) {
                            minutes[i] = iterator.next();
                        }

                        break;
                }

                // Row 0 holds hours and row 1 minutes. They are stored separately and later read
                // back by splitting on commas.
                retMinutes = new int[][] {hours, minutes};

                new LorraraPreferences(context).putString("pref_key_background_logging_hours", NetworkUtils.joinInts(retMinutes[0]));
                new LorraraPreferences(context).putString("pref_key_background_logging_minutes", NetworkUtils.joinInts(retMinutes[1]));

                Logger2.logDebug("INTENT_SCHEDGULE_SPEED", "INITBackScheduleHour:" + NetworkUtils.joinInts(retMinutes[0]));
                Logger2.logDebug("INTENT_SCHEDGULE_SPEED", "INITBackScheduleMinute:" + NetworkUtils.joinInts(retMinutes[1]));

                int foreSchedule = speedParameter.foregroundSpeedCnt;
                // Each regeneration overwrites the foreground count with the parameter's value,
                // discarding any count left from before.
                new LorraraPreferences(context).putInt(foreSchedule, "pref_key_foreground_logging_count");
                Logger2.logDebug("INTENT_SCHEDGULE_SPEED", "INITForeSchedule:" + foreSchedule);
            }
        }

        // Wi-Fiに接続している場合は測定しない
        if (NetworkUtils.isWifiOrEthernetActive(context)) {
            // This check comes after regeneration, so the schedule is still rebuilt while on
            // Wi-Fi.
            Logger2.logDebug("ThroughputMeasureJudge", "Don't do speed test on wifi network");
            return false;
        }

        if (isBackground) {
            Calendar nowCalendar = Calendar.getInstance();
            long nowDateTimeMils = nowCalendar.getTimeInMillis();
            Logger2.logDebug("ThroughputMeasureJudge", "nowCalendarDate:" + sdfHHmmss(nowCalendar.getTime()));

            // The date is kept because nowCalendar is reused for every slot window, and adding 60
            // minutes may roll it past midnight.
            int year = nowCalendar.get(Calendar.YEAR);
            int month = nowCalendar.get(Calendar.MONTH);
            int day = nowCalendar.get(Calendar.DAY_OF_MONTH);

            int[] hours;
            int[] minutes;
            boolean is_measure = false;

            String s = new LorraraPreferences(context).preferences.getString("pref_key_background_logging_hours", null);
            // No stored hours means no slots, so the background result is false.
            if (TextUtils.isEmpty(s)) {
                hours = new int[0];
            } else {
                String[] values = s.split(",");
                if (0 == values.length) {
                    hours = new int[0];
                } else {
                    hours = new int[values.length];
                    for (int idx = 0; idx < hours.length; idx++) {
                        hours[idx] = Integer.parseInt(values[idx]);
                    }
                }
            }
            s = new LorraraPreferences(context).preferences.getString("pref_key_background_logging_minutes", null);
            if (TextUtils.isEmpty(s)) {
                minutes = new int[0];
            } else {
                String[] values = s.split(",");
                if (0 == values.length) {
                    minutes = new int[0];
                } else {
                    minutes = new int[values.length];
                    for (int idx = 0; idx < minutes.length; idx++) {
                        minutes[idx] = Integer.parseInt(values[idx]);
                    }
                }
            }

            int countTarget = hours.length;
            // With no stored minutes, each hour's slot starts at minute 0.
            if (minutes.length == 0) {
                minutes = new int[countTarget];
                for (int idx = 0; idx < minutes.length; idx++) {
                    minutes[idx] = 0;
                }
            }

            // Only the first slot whose window contains now is used and marked.
            for (int idx = 0; idx < countTarget; idx++) {
                int backgroundLoggingHour = hours[idx];
                int getBackgroundLoggingMinute = minutes[idx];
                // -1の値がある場合はスキップする
                if (backgroundLoggingHour == -1) {
                    continue;
                }
                // Only date, hour and minute are set, so seconds and milliseconds stay at the
                // current time's values.
                nowCalendar.set(Calendar.YEAR, year);
                nowCalendar.set(Calendar.MONTH, month);
                nowCalendar.set(Calendar.DAY_OF_MONTH, day);
                nowCalendar.set(Calendar.HOUR_OF_DAY, backgroundLoggingHour);
                nowCalendar.set(Calendar.MINUTE, getBackgroundLoggingMinute);

                Logger2.logDebug("ThroughputMeasureJudge", "fromCalendarDate:" + sdfHHmmss(nowCalendar.getTime()));
                long fromDateTimeMils = nowCalendar.getTimeInMillis();

                // 測定可能時間は開始から60分
                nowCalendar.add(Calendar.MINUTE, 60);
                Logger2.logDebug("ThroughputMeasureJudge", "toCalendarDate:" + sdfHHmmss(nowCalendar.getTime()));
                long toDateTimeMils = nowCalendar.getTimeInMillis();

                // The window is inclusive at both ends. For a 14:30 slot checked at 15:10:20, the
                // window is 14:30:20 to 15:30:20, so the run is allowed.
                if (!(nowDateTimeMils < fromDateTimeMils || nowDateTimeMils > toDateTimeMils)) {
                    is_measure = true;
                    // Marking the slot -1 makes later calls skip it, so each slot allows at most
                    // one background run.
                    hours[idx] = -1;
                    minutes[idx] = -1;
                    break;
                }
            }
            if (is_measure) {

                // 測定済みの時間を-1にして保存する
                new LorraraPreferences(context).putString("pref_key_background_logging_hours", NetworkUtils.joinInts(hours));
                new LorraraPreferences(context).putString("pref_key_background_logging_minutes", NetworkUtils.joinInts(minutes));
                Logger2.logDebug("ThroughputMeasureJudge", "UpdateBackgroundScheduleHour:" + NetworkUtils.joinInts(hours));
                Logger2.logDebug("ThroughputMeasureJudge", "UpdateBackgroundScheduleMinutes:" + NetworkUtils.joinInts(minutes));
            }
            return is_measure;
        } else {

            int loggingCount = new LorraraPreferences(context).preferences.getInt(
                    "pref_key_foreground_logging_count",
                    0); // デフォルトは0

            if (loggingCount > 0) {
                //フォアグランドでの実行回数－1をプリファレンスに保存
                loggingCount--;
                new LorraraPreferences(context).putInt(
                        loggingCount,
                        "pref_key_foreground_logging_count");
                Logger2.logDebug("ThroughputMeasureJudge", "UpdateForegroundSchedule:" + loggingCount);

                //前回フォアグランドで測定した日時Long型
                long lastSpeedTestingTime = new LorraraPreferences(context).preferences.getLong(
                        "pref_config_speed_last_speedtesting_time",
                        0L);//初期値は0
                //傾向データ間隔時間[s]
                long speedLoggingInterval = new LorraraPreferences(context).preferences.getInt(
                        "pref_log_speed_interval_key",
                        600);//初期値は600秒（10分）
                //現在時刻
                long nowTimeLong = new GregorianCalendar().getTimeInMillis();

                // 前回測定からの経過時間が測定間隔以上か確認
                if (Math.abs(nowTimeLong - lastSpeedTestingTime) >= (speedLoggingInterval * 1000)) {
                    // 測定間隔時間よりも実際の測定までの時間が長い場合以下の処理を行う
                    new LorraraPreferences(context).putLong("pref_config_speed_last_speedtesting_time", nowTimeLong);
                    // Requires the elapsed time in milliseconds to reach the interval in seconds
                    // times 1000, using the absolute difference. For example, with a last test at
                    // 12:00:00, the default 600 and now 12:10:00, 600000 ≥ 600000 allows the run,
                    // and the new time has already been saved.
                    Logger2.logDebug("ThroughputMeasureJudge", "Speed interval time check is OK.");
                    return true;
                } else {
                    // 上記以外の場合は下記の文字が出力
                    Logger2.logDebug("ThroughputMeasureJudge", "Speed logging interval " +
                            "is short than server interval("
                            + speedLoggingInterval + "), skip this logging");
                    return false;
                }
            } else {
                // フォアグランドスケジュール残存無しの場合は下記の文字が出力
                Logger2.logDebug("ThroughputMeasureJudge", "Foreground speed cnt is " +
                        "limited:" + loggingCount);
                // Reached when the count is 0 or below; nothing is stored in this case.
                return false;
            }
        }
    }

    /**
     *
     * @param time 時間
     * @return フォーマット変換した時間の文字列
     */
    private static String sdfHHmmss(Date time) {
        // Used only for log text; a null date gives null, and the format uses the US locale.
        if (time == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        return sdf.format(time);
    }

}
